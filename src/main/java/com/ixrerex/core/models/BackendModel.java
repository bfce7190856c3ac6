/*
 * Groups Serializable values into lists keyed by their class and persists them under the
 * "BackendModel" key. The LinkedHashMap keeps classes in the order they were first added. add
 * makes the list the first time a class is seen and appends to it after that.
 */
package com.ixrerex.core.models;

import com.ixrerex.commons.PersistWith;
import com.ixrerex.core.model.StaticModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

@PersistWith("BackendModel")
public class BackendModel implements StaticModel {

    private HashMap<Class<?>, ArrayList<Serializable>> map = new LinkedHashMap<>();

    /**
     * Add new data to a list of a given type.
     */
    public void add(Class<?> clz, Serializable algorithm) {
        ArrayList<Serializable> list;
        // The put below stores a newly made list and puts back an existing one unchanged.
        if (!has(clz)) {
            list = new ArrayList<>();
        } else {
            list = get(clz);
        }

        list.add(algorithm);

        map.put(clz, list);
    }

    public void clear() {
        map.clear();
    }

    /**
     * Returns null for a class that was never added, and otherwise the stored list itself, so
     * changes to it change the model.
     */
    public ArrayList<Serializable> get(Class<?> clz) {
        return map.get(clz);
    }

    public boolean has(Class<?> clz) {
        return map.containsKey(clz);
    }

    public void remove(Class<?> clz) {
        map.remove(clz);
    }

}
