/*
 * Empty abstract base type with no members or behavior.
 */
package com.xiaomi.aiasst.service.aicall.process.nlp;

public abstract class NlpBase {

}
