/*
 * A task factory that holds the services and the control panel given at construction and packs
 * them into a new CreateNetworkTask whenever a task iterator is requested. Each run therefore gets
 * its own task object.
 */
package org.cytoscape.phosphoPath.internal;

import org.cytoscape.app.CyAppAdapter;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.work.AbstractTaskFactory;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.swing.DialogTaskManager;

public class ExtractNetwork extends AbstractTaskFactory{


	private final MyControlPanel controlPanel; 
	private final CyNetworkFactory  networkFactory;
	private final CyNetworkViewFactory viewFactory;
	private final DialogTaskManager taskManager;
	  private CyNetworkViewManager networkViewManager;



    	private final CyAppAdapter adapter;

	private final CyNetworkManager  networkManager;
	private final CreateNetworkViewTaskFactory  viewTaskFactory; 

  String line;
   String items[];
   String itemsnew[];
  String name; 
  String id;
 String site;
  String type;

	 /**
	  * Every reference is stored as given, and none is checked for null here.
	  */
	 public ExtractNetwork(CyNetworkFactory networkFactory,CyNetworkViewFactory viewFactory,MyControlPanel controlPanel, CyNetworkManager networkManager,CyNetworkViewManager networkViewManager, DialogTaskManager taskManager,CreateNetworkViewTaskFactory viewTaskFactory, CyAppAdapter adapter){
	     this.networkFactory = networkFactory;
	     this.viewFactory = viewFactory;
	     this.controlPanel = controlPanel;
	     this.networkManager = networkManager;
	     this.networkViewManager = networkViewManager;
	     this.taskManager = taskManager;
	     this.viewTaskFactory= viewTaskFactory;
	     this.adapter = adapter;
	
	}
	
/**
 * Returns a one-task iterator. The arguments follow CreateNetworkTask's parameter order, which
 * puts controlPanel first, unlike this constructor's order.
 */
public  TaskIterator  createTaskIterator() {
    	return new TaskIterator(new Task[]{new CreateNetworkTask(controlPanel,networkFactory,viewFactory,networkManager,networkViewManager,taskManager,viewTaskFactory,adapter)});
   
    }
    



}
