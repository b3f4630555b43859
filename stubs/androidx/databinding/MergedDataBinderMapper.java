package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the data-binding runtime's MergedDataBinderMapper (the runtime is not served): asks
 * each added mapper, and the mappers they depend on, in turn.
 */
public class MergedDataBinderMapper extends DataBinderMapper {
    private final Set<Class<? extends DataBinderMapper>> existingMapperClasses = new HashSet<>();
    private final List<DataBinderMapper> mappers = new ArrayList<>();
    private final List<String> features = new ArrayList<>();

    public void addMapper(DataBinderMapper mapper) {
        if (existingMapperClasses.add(mapper.getClass())) {
            mappers.add(mapper);
            for (DataBinderMapper dependency : mapper.collectDependencies()) {
                addMapper(dependency);
            }
        }
    }

    /** Adds the generated mapper of a package, loaded when a layout is first looked up. */
    protected void addMapper(String featurePackage) {
        features.add(featurePackage + ".DataBinderMapperImpl");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // The runtime asks its loaded mappers first and loads feature mappers only when none
        // binds; here features load before any lookup.
        loadFeatures();
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding result = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        loadFeatures();
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding result = mapper.getDataBinder(bindingComponent, views, layoutId);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    private void loadFeatures() {
        while (!features.isEmpty()) {
            String name = features.remove(0);
            try {
                addMapper((DataBinderMapper) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                // A missing or unconstructible mapper throws here, while the runtime class skips a
                // missing class and only logs other failures.
                throw new IllegalStateException("No data binder mapper " + name, e);
            }
        }
    }
}
