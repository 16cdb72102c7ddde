package tw.gov.sollania.common.model.bo;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

/**
 * This is a separate class from tw.gov.sollania.common.model.SubSystems, with its own static map.
 * Setting one does not fill the other. Job in this package reads this one.
 */
public class SubSystems implements Serializable {
    private static Map _subSystems = null;
   	private static Object[] _subSystemPairs = null;
   	
    public void setSubSystems(Map subSystems) {
        if (_subSystems==null) {
        	_subSystems = subSystems;
        }
	}
    public static String getSubSystemName(String subSystemId) {
        return (String)_subSystems.get(subSystemId);
    }

    /*
    子系統代號和名稱的對照陣列，第一次呼叫時建立後快取。
    */
    public static Object[] getSubSystemPairs() {
        if (_subSystemPairs == null) {
        	_subSystemPairs = _toPairList(_subSystems);
    	}
    	return _subSystemPairs;
    }
    /*
	     將 Map 轉為 {key, value} 字串陣列所組成的陣列。
     */
	private static Object[] _toPairList(Map valueMap) {
  		// Throws NullPointerException if no map was set. A key or value that is not a String fails
  		// with ClassCastException.
  		Object[] saResultMap = new Object[valueMap.size()];
  		int i=0;
  		for (Iterator iter = valueMap.keySet().iterator(); iter.hasNext();) {
	    	String key =  (String)iter.next();
	    	// The order of the pairs follows the map's key iteration order.
	    	saResultMap[i++] = new String[] {key, (String)valueMap.get(key)};
  		}
  		return saResultMap;
  	}
}
