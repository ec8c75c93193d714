/*
 * Forms a tree of metrics, each with an id, an optional name and a list of children. It counts all
 * of its descendants once and caches the result.
 */
package schema;

import java.util.LinkedList;

public class Metric {
	String metric;
	String name;
	int count=-1;
	public LinkedList<Metric> children;

	public Metric(String id) {
		metric=id;
		children =new LinkedList<Metric>();
	}
    public Metric(String id , String Name) {
    	metric=id;
    	name=Name;
		children =new LinkedList<Metric>();    	
    }
	public String metricId() {
		return metric;
	}
    public String metricName() {
    	return name;
    }
	/**
	 * Counts every node below this one: each child adds 1 plus its own count. For root to A to B,
	 * B gives 0, A gives 0+1=1 and root gives 1+1=2. The value -1 means not yet computed, and the
	 * first result is kept, so children added after that are not counted.
	 */
	public int calculateCount() {
		if (count != -1){
            return  count;
		}
		count=0;
		for (Metric cause : children) {
			count+=cause.calculateCount()+1;
		}
		return count;
	}
	
}
