package app.schema;

import app.naming.IntentReader;
import app.naming.Protocol;
import app.naming.SchemaException;

import java.lang.reflect.Type;

/**
 * 提供声明类型所对应的Schema
 */
public interface SchemaProvider {

  /**
   * 获取声明类型的Schema的IntentReader对象
   * @param declareType 声明类型
   * @return Schema IntentReader
   */
  IntentReader getSchema(Protocol protocol, Type declareType) throws SchemaException;

  /**
   * 获取声明类型的Schema的IntentReader对象
   * @param declareType 声明类型
   * @return Schema IntentReader
   */
  IntentReader getSchema(Protocol protocol, Type declareType, boolean asParameterType) throws SchemaException;
}
