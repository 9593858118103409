/*
 * Starts the bundle by fetching the Cytoscape services it needs from the OSGi context, building
 * the app's reader, task factories, panels and web-service clients from them, and registering the
 * ones Cytoscape must discover. The control panel and the web-service client panel are created
 * before the factories and clients that take them. Afterwards setter calls hand each panel its
 * collaborators, so those setters must run after every object they receive has been built. Only
 * the node-view task factory, the network reader, the control panel, the client panel and the main
 * web-service client are registered. Every other object built here reaches a panel through those
 * setters.
 */
package org.cytoscape.phosphoPath.internal;

import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.cytoscape.app.CyAppAdapter;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.io.BasicCyFileFilter;
import org.cytoscape.io.DataCategory;
import org.cytoscape.io.read.InputStreamTaskFactory;
import org.cytoscape.io.util.StreamUtil;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.service.util.AbstractCyActivator;
import org.cytoscape.task.NodeViewTaskFactory;
import org.cytoscape.view.layout.CyLayoutAlgorithm;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.work.swing.DialogTaskManager;
import org.osgi.framework.BundleContext;

public class CyActivator extends AbstractCyActivator {

    @Override
    public void start(BundleContext context) throws Exception {
        // Each getService call looks up one service through the activator base class. The
        // references stay local to this method and are passed into the constructors below.
        CyApplicationManager cyApplicationManagerServiceRef = getService(context,CyApplicationManager.class);
	VisualMappingManager vmmServiceRef = getService(context,VisualMappingManager.class);
        CyLayoutAlgorithm layout = getService(context,CyLayoutAlgorithm.class);
	CyLayoutAlgorithmManager layoutTypes = getService(context, CyLayoutAlgorithmManager.class);
	DialogTaskManager taskManagerServiceRef = getService(context,DialogTaskManager.class);
	CyNetworkFactory cyNetworkFactoryServiceRef = getService(context,CyNetworkFactory.class);
	CyNetworkManager cyNetworkManagerServiceRef = getService(context,CyNetworkManager.class);
	CyNetworkViewFactory cyNetworkViewFactoryServiceRef = getService(context,CyNetworkViewFactory.class);
	CyNetworkViewManager cyNetworkViewManagerServiceRef = getService(context,CyNetworkViewManager.class);
	CyAppAdapter _adapter = getService(context,CyAppAdapter.class);
        StreamUtil streamUtil = getService(context, StreamUtil.class);

        // The node-view task factory is the one already found in the registry. It is registered
        // again under NodeViewTaskFactory, with a title property that gives it its label.
        NodeViewTaskFactory myNodeViewTaskFactory = getService(context,NodeViewTaskFactory.class);
        Properties myNodeViewTaskFactoryProps = new Properties();
        myNodeViewTaskFactoryProps.setProperty("title","Show information about node");
        registerService(context,myNodeViewTaskFactory,NodeViewTaskFactory.class, myNodeViewTaskFactoryProps);

        // The filter accepts files with the phos extension and content type txt, and files them
        // under the NETWORK data category, which is the category the reader below is tied to.
        Set<String> extensions = new HashSet<String>();
        extensions.add("phos");

        Set<String> contentTypes = new HashSet<String>();
        contentTypes.add("txt");
	String description = "phossite network file filter";

        DataCategory category = DataCategory.NETWORK;

        BasicCyFileFilter filter = new BasicCyFileFilter(extensions, contentTypes, description, category, streamUtil);

       // The reader factory receives the filter and is registered as an InputStreamTaskFactory,
       // with readerId and readerDescription as its identifying properties.
       PhosNetworkReaderFactory myNetworkReader = new PhosNetworkReaderFactory(filter, cyNetworkFactoryServiceRef,cyNetworkViewFactoryServiceRef);
        Properties props = new Properties();
        props.setProperty("readerDescription", "My network reader");
        props.setProperty("readerId", "MyNetworkReader");
        registerService(context, myNetworkReader, InputStreamTaskFactory.class, props);


	// This one view-creation factory is shared: ExtractNetwork and InterconnectFactory both
	// receive this instance, and the control panel gets it through setControlClient.
	CreateNetworkViewTaskFactory createNetworkViewTaskFactory=
	    new CreateNetworkViewTaskFactory(cyApplicationManagerServiceRef,vmmServiceRef,layout,layoutTypes,_adapter);


	CreateVisualStyleTaskFactory createVisualStyleTaskFactory = 
	    new CreateVisualStyleTaskFactory(cyApplicationManagerServiceRef,_adapter);

	// The control panel is registered as a CytoPanelComponent at once, but its collaborators are
	// only supplied later by setControlClient.
	MyControlPanel myControlPanel = new MyControlPanel(cyNetworkManagerServiceRef,cyApplicationManagerServiceRef,taskManagerServiceRef,_adapter);
        registerService(context,myControlPanel,CytoPanelComponent.class, new Properties());

	TimePointBarFactory timePointBar = new TimePointBarFactory(cyNetworkManagerServiceRef,
								   cyApplicationManagerServiceRef,myControlPanel,_adapter);

        VisualizePathwayFactory visualizePathway= new VisualizePathwayFactory (myControlPanel,
									       cyNetworkManagerServiceRef,cyApplicationManagerServiceRef);


	ResetNetworkFactory resetNetwork = new ResetNetworkFactory(cyApplicationManagerServiceRef,myControlPanel,_adapter);


	ExtractNetwork newNetwork = new ExtractNetwork(cyNetworkFactoryServiceRef,cyNetworkViewFactoryServiceRef,myControlPanel,cyNetworkManagerServiceRef,
					       cyNetworkViewManagerServiceRef,taskManagerServiceRef,createNetworkViewTaskFactory,_adapter);

	WebServiceClientPanel myPanel = new WebServiceClientPanel(taskManagerServiceRef,_adapter,cyNetworkManagerServiceRef,myControlPanel);   

	 // WikiPath, BiogridServiceClient, WebServiceClient and customInteraction each take myPanel,
	 // so myPanel must exist first and only learns of them through setClient.
	 WikiPath myWikiPathClient = new WikiPath("PhosphoPath database import","My Test Web Service Client.",cyNetworkManagerServiceRef,myPanel,myControlPanel);

	  BiogridServiceClient myBiogridClient = new BiogridServiceClient("PhosphoPath database import","My Test Web Service Client.",cyNetworkManagerServiceRef,myPanel);

    WebServiceClient myClient = new WebServiceClient("PhosphoPath database import","My Test Web Service Client.",cyNetworkManagerServiceRef,myPanel,cyApplicationManagerServiceRef);

    customInteraction interactionClient = new customInteraction("PhosphoPath database import","My Test Web Service Client.",cyNetworkManagerServiceRef,myPanel);

	 InterconnectFactory interconnect =  new InterconnectFactory (cyNetworkFactoryServiceRef,cyNetworkManagerServiceRef,createNetworkViewTaskFactory,myControlPanel,myWikiPathClient,
								      cyApplicationManagerServiceRef, myBiogridClient,myClient,_adapter);  
	

        AddNewProteinFactory addProtein = new AddNewProteinFactory(myControlPanel,cyApplicationManagerServiceRef, _adapter, myBiogridClient,myClient);

	 // This setter closes the cycle between the control panel and the objects built with a
	 // reference to it. It hands over those very instances, so it must follow their construction.
	 myControlPanel.setControlClient(interconnect,createNetworkViewTaskFactory,createVisualStyleTaskFactory,cyNetworkFactoryServiceRef,cyNetworkViewFactoryServiceRef,
					 timePointBar,visualizePathway,resetNetwork,newNetwork,myWikiPathClient,addProtein);

	  // SubstrateInfo is built after setControlClient and reaches only the client panel, through
	  // setClient.
	  SubstrateInfo info = new SubstrateInfo("PhosphoPath database import","My Test Web Service Client.",cyNetworkManagerServiceRef,myPanel,cyApplicationManagerServiceRef,myControlPanel);

	  myPanel.setClient(myClient,myBiogridClient,myWikiPathClient,info, interactionClient);
	 // registerAllServices registers the panel under each service interface it implements, with no
	 // extra properties.
	 registerAllServices(context,myPanel, new Properties());


            // The main web-service client is registered with command and commandNamespace
            // properties, exposing it as the import-table command in the cytoQuant namespace.
            Properties clientProps = new Properties();
                clientProps.setProperty("command","import-table");
                clientProps.setProperty("commandNamespace","cytoQuant");
                registerAllServices(context, myClient, clientProps);


	}
}
