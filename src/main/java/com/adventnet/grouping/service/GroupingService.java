/*
 * A service whose start builds a GroupingBean engine, reads every AaaGroups row, and passes each
 * group, fetched again by its GROUPNAME, to addGroup with a null module name; stop, destroy and
 * create do nothing.
 */
package com.adventnet.grouping.service;

import com.adventnet.grouping.GroupingAPI;
import com.adventnet.grouping.GroupingBean;
import com.adventnet.mfw.service.Service;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class GroupingService implements Service{
	private static Logger logger = Logger.getLogger(GroupingService.class.getName()); 
	private String jndiName = "GroupingService";
	private String configFileName = "conf/Grouping.xml";
	private GroupingAPI groupingEngine = null;
	private boolean populate = false ;
	private List idList = null;

        public void start() throws Exception {
		groupingEngine = new GroupingBean();
		// hand each stored group back to addGroup, which sets it going again
		Iterator groups = groupingEngine.getGroups().getRows("AaaGroups");
		while (groups.hasNext()) {
			// If any group fails, the exception leaves start at once, so the groups after it are
			// not re-added.
			groupingEngine.addGroup(null, groupingEngine.getGroup((String) ((Row) groups.next()).get("GROUPNAME")));
		}
	}

	public void stop(){;}

	public void destroy() throws Exception {
	}

	public void create(DataObject servicetable) throws Exception {
	}
}
