// Stand-in for Cosmic's DynamicObjectType.
package kd.bos.dataentity.metadata.dynamicobject;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class DynamicObjectType {

    private final String name;
    private final List<IDataEntityProperty> properties = new ArrayList<>();

    public DynamicObjectType(String name, List<String> propertyNames) {
        this.name = name;
        propertyNames.forEach(propertyName -> properties.add(() -> propertyName));
    }

    public String getName() {
        return name;
    }

    public List<IDataEntityProperty> getProperties() {
        return properties;
    }
}
