/*
 * Builds stock schema objects; anySchema gets a writer from the shared factory instance, sets type
 * to any and returns it as an IntentReader.
 */
package app.schema;

import app.naming.IntentReader;

import app.node.IntentFactory;
import app.node.IntentWriter;

/**
 * 提供一些基础Schema
 */
public abstract class SchemaUtils {

  // 类型为 any 的默认Schema
  public static IntentReader anySchema() {
    IntentWriter writer = IntentFactory.instance.newWriter();
    writer.put("type", "any");
    return writer;
  }

}
