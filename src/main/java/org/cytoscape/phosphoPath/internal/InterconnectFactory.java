/*
 * A task factory that holds the network factory and manager, the shared view-creation factory, the
 * control panel, the WikiPath, Biogrid and web-service clients, and the app adapter. It hands all
 * of them to a new Interconnecting task whenever Cytoscape asks for a task iterator.
 */
package org.cytoscape.phosphoPath.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cytoscape.app.CyAppAdapter;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.CyTable;
import org.cytoscape.work.AbstractTaskFactory;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;

public class InterconnectFactory extends AbstractTaskFactory{

	/**
	 * webClient is the same WebServiceClient instance that CyActivator registers as the
	 * import-table command. The task therefore works against that registered client.
	 */
	private WebServiceClient webClient;

	 CyNetwork network;
	 Set<CyNetwork> allNetworks = new HashSet<CyNetwork>();
	Map<String, List<String>> kinases = new HashMap<String,List<String>>();
	private final CyNetworkFactory  networkFactory;
	private final CreateNetworkViewTaskFactory  taskFactory; 
	private final WikiPath pathClient;
	private final CyNetworkManager  networkManager;
	   private final  MyControlPanel controlPanel;

	    	 private final CyApplicationManager cyApplicationManagerServiceRef;
	    	 private final BiogridServiceClient biogrid;
	    	 private final CyAppAdapter adapter;
	    	 String[] items;
	    	   int counter; 
	    	 CyEventHelper eventHelper;
	    	 CyTable networkTable;
	    	 List<String> nodeNameMap;
	    	 List<String> ids;
	    	   List<String> names = new ArrayList<String>();

	    	  
	
	 /**
	  * The constructor only stores the collaborator references passed in from CyActivator,
	  * including the Biogrid and web-service clients that also go to AddNewProteinFactory.
	  */
	 public InterconnectFactory(CyNetworkFactory networkFactory,CyNetworkManager networkManager,CreateNetworkViewTaskFactory taskFactory,
			 MyControlPanel controlPanel, WikiPath pathClient,CyApplicationManager cyApplicationManagerServiceRef, BiogridServiceClient biogrid,WebServiceClient webClient,CyAppAdapter adapter){

		this.pathClient = pathClient;
		this.networkManager = networkManager;
		this.biogrid = biogrid;
		this.controlPanel = controlPanel;
		this.webClient = webClient;
		this.networkFactory = networkFactory;
		this.taskFactory = taskFactory;
		this.cyApplicationManagerServiceRef = cyApplicationManagerServiceRef;

		this.adapter = adapter;

	}
	
	/**
	 * Each call builds a fresh Interconnecting task inside a single-element iterator, so each run
	 * gets its own task object. The factory passes its references in and keeps nothing the task
	 * produces.
	 */
	public  TaskIterator  createTaskIterator(){
		return new TaskIterator(new Task[]{new Interconnecting(networkFactory,networkManager,taskFactory,controlPanel,pathClient,cyApplicationManagerServiceRef,biogrid,webClient,
				adapter)});
	}


}
