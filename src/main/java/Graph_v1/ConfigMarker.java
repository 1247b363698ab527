/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package Graph_v1;

public interface ConfigMarker {

}
