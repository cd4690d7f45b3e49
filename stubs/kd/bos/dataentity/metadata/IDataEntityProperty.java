// Stand-in for Cosmic's IDataEntityProperty.
package kd.bos.dataentity.metadata;

public interface IDataEntityProperty {

    String getName();
}
