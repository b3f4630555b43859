/*
 * Declares an abstract class in this package with no members of its own.
 */
package com.xiaomi.aiasst.service.aicall.view;

public abstract class AbstractBaseStub {

}
