/*
 * Declares an interface with no methods; implementing it requires nothing.
 */
package Graph_v1;

public interface SelectionListener {
	
}
