/*
 * Keeps one static map from subsystem ID to name. The first setSubSystems call on any instance
 * fills it, and the static methods read it, so that call must happen first. getSubSystemPairs
 * turns the map once into a cached array of {id, name} string pairs.
 */
package tw.gov.sollania.common.model;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

/**
 * Web 各子系統代號及名稱
 * <p>
 * 說明：（同 ApplicationConfiguration.java）<br />
 */

public class SubSystems implements Serializable {
    private static Map _subSystems = null;
   	private static Object[] _subSystemPairs = null;
    public void setSubSystems(Map subSystems) {
        if (_subSystems==null) _subSystems = subSystems;
	}
    public static String getSubSystemName(String subSystemId) {
        return (String)_subSystems.get(subSystemId);
    }
    public static Object[] getSubSystemPairs() {
    	if (_subSystemPairs==null) {
    		_subSystemPairs = _toPairList(_subSystems);
    	}
    	return _subSystemPairs;
    }
    /* private */
	private static Object[] _toPairList(Map valueMap) {
  		// Pair order follows the map's key iteration order.
  		Object[] saResultMap = new Object[valueMap.size()];
  		int i = 0;
  		for (Iterator iter = valueMap.keySet().iterator(); iter.hasNext();) {
  			String key = (String) iter.next();
	    	saResultMap[i] = new String[] {key, (String)valueMap.get(key)};
	    	i++;
  		}
  		return saResultMap;
  	}
}
