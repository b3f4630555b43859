/*
 * Checked exception type that adds no members to Exception.
 */
package com.xiaomi.account.auth;

class AuthException extends Exception {

}
