package androidx.databinding;

/**
 * Stand-in for the class the data-binding compiler generates at the app's root: the app's own
 * mapper (com.xiaomi.aiasst.service.aicall.DataBinderMapperImpl) and its dependencies.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * The generated class constructs the app mapper directly rather than adding it by package
     * name.
     */
    DataBinderMapperImpl() {
        addMapper("com.xiaomi.aiasst.service.aicall");
    }
}
