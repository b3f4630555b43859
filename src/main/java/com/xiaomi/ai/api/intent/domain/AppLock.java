package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import writing.IntentWriter;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import parsing.IntentParseException;

/**
 * General-domain entity without slots. read() returns a fresh instance whatever the reader holds,
 * and write() adds nothing to its writer. entity() creates a new general on every call.
 */
public class AppLock<T extends EntityType> extends IntentionEntity<T, general> {


  public AppLock() {
  }

  public static AppLock read(IntentReader _reader, Optional<String> _key)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
    AppLock _res = new AppLock();
    return _res;
  }

  public static IntentReader write(AppLock _obj)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    IntentWriter _res = IntentUtils.objectMapper.t();
    return _res;
  }

  @Override
  protected T entity() {
    return (T) new general();
  }
}
