package com.baidu.navisdk.model.modelfactory;

import java.util.HashMap;

/**
 * Keeps the navigation models by name, making each on first request; "RoutePlanModel" is the route
 * plan model, "PoiSearchModel" the point search's answer. Unknown names give null.
 */
public final class ModelFactory {

    private static final ModelFactory INSTANCE = new ModelFactory();

    private final HashMap<String, BaseModel> models = new HashMap<>();

    private ModelFactory() {
    }

    public static ModelFactory getInstance() {
        return INSTANCE;
    }

    public synchronized BaseModel getModel(String name) {
        BaseModel model = models.get(name);
        if (model == null && "RoutePlanModel".equals(name)) {
            model = new RoutePlanModel();
            models.put(name, model);
        } else if (model == null && "PoiSearchModel".equals(name)) {
            model = new PoiSearchModel();
            models.put(name, model);
        }
        return model;
    }

    public BaseModel get(String name) {
        return getModel(name);
    }
}
