/*
 * Keeps two tick formats in order, a at index 0 and b at 1.
 */
package Graph_v1;

import java.util.ArrayList;
import java.util.List;

public class TickFormatPair {
	
	
	private List ticks=new ArrayList();
	
	public TickFormatPair(TickFormat a, TickFormat b){
		
		ticks.add(a);
		ticks.add(b);
		
	}
	public List getTicks() {
		return ticks;
	}

}
