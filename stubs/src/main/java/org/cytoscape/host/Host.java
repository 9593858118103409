/* Stand-in for the Cytoscape desktop: starts the app as the host does, with a plain window. */
package org.cytoscape.host;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.table.DefaultTableModel;

import org.apache.felix.framework.Felix;
import org.cytoscape.app.CyAppAdapter;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.io.read.CyNetworkReader;
import org.cytoscape.io.read.InputStreamTaskFactory;
import org.cytoscape.io.util.StreamUtil;
import org.cytoscape.io.webservice.TableImportWebServiceClient;
import org.cytoscape.io.webservice.swing.AbstractWebServiceGUIClient;
import org.cytoscape.model.CyColumn;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;
import org.cytoscape.phosphoPath.internal.CyActivator;
import org.cytoscape.task.NodeViewTaskFactory;
import org.cytoscape.view.layout.CyLayoutAlgorithm;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;
import org.cytoscape.work.swing.DialogTaskManager;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;

/**
 * Starts an embedded OSGi framework, registers one stand-in for each service the app looks up and
 * starts the app's CyActivator. The window shows the app's panels, the import and network menus and
 * the current network's node and edge tables.
 */
public class Host {
	public final BundleContext context;
	private final CyApplicationManager applicationManager = new CyApplicationManager();
	private final CyNetworkManager networkManager = new CyNetworkManager(applicationManager);
	private final CyNetworkViewManager viewManager = new CyNetworkViewManager(applicationManager);
	private final DialogTaskManager taskManager = new DialogTaskManager() {
		@Override
		public void execute(TaskIterator iterator) {
			super.execute(iterator);
			refresh();
		}
	};
	private final JTable nodeTable = new JTable();
	private final JTable edgeTable = new JTable();
	private final List<CyNode> shownNodes = new ArrayList<CyNode>();
	private JFrame frame;
	private boolean refreshing;

	private Host(BundleContext context) throws Exception {
		this.context = context;
		context.registerService(CyApplicationManager.class, applicationManager, null);
		context.registerService(CyNetworkManager.class, networkManager, null);
		context.registerService(CyNetworkViewManager.class, viewManager, null);
		context.registerService(DialogTaskManager.class, taskManager, null);
		context.registerService(CyAppAdapter.class, new CyAppAdapter(applicationManager, taskManager), null);
		context.registerService(VisualMappingManager.class, new VisualMappingManager(), null);
		CyLayoutAlgorithm layout = new CyLayoutAlgorithm();
		context.registerService(CyLayoutAlgorithm.class, layout, null);
		context.registerService(CyLayoutAlgorithmManager.class, new CyLayoutAlgorithmManager(layout), null);
		context.registerService(CyNetworkFactory.class, new CyNetworkFactory(), null);
		context.registerService(CyNetworkViewFactory.class, new CyNetworkViewFactory(), null);
		context.registerService(StreamUtil.class, new StreamUtil(), null);
		// The host's own node menu task: it selects the node.
		context.registerService(NodeViewTaskFactory.class, (nodeView, networkView) -> new TaskIterator(new AbstractTask() {
			public void run(TaskMonitor monitor) {
				networkView.getModel().getRow(nodeView.getModel()).set(CyNetwork.SELECTED, true);
			}
		}), null);
		// The activator is started by hand with the framework's system bundle context, whereas the
		// Cytoscape desktop installs an app as its own bundle and the framework calls its
		// activator.
		new CyActivator().start(context);
	}

	/** Starts the framework and the app, without the window. */
	public static Host start() throws Exception {
		Map<String, String> config = new HashMap<String, String>();
		config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString());
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		Felix felix = new Felix(config);
		felix.start();
		return new Host(felix.getBundleContext());
	}

	public <S> S service(Class<S> type) {
		return services(type).get(0);
	}

	public <S> List<S> services(Class<S> type) {
		List<S> list = new ArrayList<S>();
		try {
			for (ServiceReference<S> reference : context.getServiceReferences(type, null))
				list.add(context.getService(reference));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return list;
	}

	/**
	 * Runs the reader of the registered factory whose filter has the file's extension, then adds
	 * each network and its view, which makes them current.
	 */
	public void importNetwork(File file) throws Exception {
		String name = file.getName();
		for (InputStreamTaskFactory factory : services(InputStreamTaskFactory.class)) {
			if (!factory.getFileFilter().getExtensions().contains(name.substring(name.lastIndexOf('.') + 1)))
				continue;
			try (InputStream in = new FileInputStream(file)) {
				TaskIterator iterator = factory.createTaskIterator(in, name);
				while (iterator.hasNext()) {
					Task task = iterator.next();
					// Each task runs at once on the calling thread with a monitor that overrides
					// nothing, whereas the Cytoscape desktop runs a file import through its task
					// manager and shows its progress in a dialog.
					task.run(new TaskMonitor() {
					});
					if (task instanceof CyNetworkReader) {
						CyNetworkReader reader = (CyNetworkReader) task;
						for (CyNetwork network : reader.getNetworks()) {
							networkManager.addNetwork(network);
							viewManager.addNetworkView(reader.buildCyNetworkView(network));
						}
					}
				}
			}
		}
		refresh();
	}

	public static void main(String[] args) throws Exception {
		Host host = start();
		SwingUtilities.invokeLater(host::showWindow);
	}

	private void showWindow() {
		frame = new JFrame("Network host");
		JTabbedPane west = new JTabbedPane();
		for (CytoPanelComponent panel : services(CytoPanelComponent.class))
			west.addTab(panel.getTitle(), panel.getComponent());
		JTabbedPane tables = new JTabbedPane();
		tables.addTab("Node Table", new JScrollPane(nodeTable));
		tables.addTab("Edge Table", new JScrollPane(edgeTable));
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, west, tables);
		split.setDividerLocation(400);
		frame.add(split, BorderLayout.CENTER);

		JMenuItem networkItem = new JMenuItem("Network from File...");
		networkItem.addActionListener(e -> {
			JFileChooser chooser = new JFileChooser(new File("stubs/data"));
			if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
				try {
					importNetwork(chooser.getSelectedFile());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		JMenuItem tableItem = new JMenuItem("Table from Public Databases...");
		tableItem.addActionListener(e -> {
			JDialog dialog = new JDialog(frame, "Import Table from Public Databases");
			JTabbedPane clients = new JTabbedPane();
			for (TableImportWebServiceClient client : services(TableImportWebServiceClient.class)) {
				AbstractWebServiceGUIClient guiClient = (AbstractWebServiceGUIClient) client;
				clients.addTab(guiClient.getDisplayName(), guiClient.getQueryBuilderGUI());
			}
			dialog.add(clients);
			dialog.pack();
			dialog.setLocationRelativeTo(frame);
			dialog.setVisible(true);
		});
		JMenu importMenu = new JMenu("Import");
		importMenu.add(networkItem);
		importMenu.add(tableItem);
		JMenu fileMenu = new JMenu("File");
		fileMenu.add(importMenu);
		// The loaded networks: choosing one makes it and its view current, as the desktop's network panel does.
		JMenu networkMenu = new JMenu("Network");
		networkMenu.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				networkMenu.removeAll();
				for (CyNetwork network : networkManager.getNetworkSet()) {
					JMenuItem item = new JMenuItem(network.getRow(network).get(CyNetwork.NAME, String.class));
					item.addActionListener(a -> {
						applicationManager.setCurrentNetwork(network);
						for (CyNetworkView view : viewManager.getNetworkViews(network))
							applicationManager.setCurrentNetworkView(view);
						refresh();
					});
					networkMenu.add(item);
				}
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuCanceled(MenuEvent e) {
			}
		});
		JMenuBar bar = new JMenuBar();
		bar.add(fileMenu);
		bar.add(networkMenu);
		frame.setJMenuBar(bar);

		nodeTable.getSelectionModel().addListSelectionListener(e -> {
			if (refreshing || e.getValueIsAdjusting())
				return;
			CyNetwork network = applicationManager.getCurrentNetwork();
			for (int i = 0; i < shownNodes.size(); i++)
				network.getRow(shownNodes.get(i)).set(CyNetwork.SELECTED, nodeTable.isRowSelected(nodeTable.convertRowIndexToView(i)));
			refresh();
		});
		nodeTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				int row = nodeTable.rowAtPoint(e.getPoint());
				if (SwingUtilities.isRightMouseButton(e) && row >= 0)
					nodeMenu(shownNodes.get(nodeTable.convertRowIndexToModel(row))).show(nodeTable, e.getX(), e.getY());
			}
		});
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(1300, 800);
		frame.setVisible(true);
		refresh();
	}

	/** The registered node menu items, by their title. */
	private JPopupMenu nodeMenu(CyNode node) {
		JPopupMenu menu = new JPopupMenu();
		try {
			for (ServiceReference<NodeViewTaskFactory> reference : context.getServiceReferences(NodeViewTaskFactory.class, null)) {
				if (reference.getProperty("title") == null)
					continue;
				JMenuItem item = new JMenuItem((String) reference.getProperty("title"));
				NodeViewTaskFactory factory = context.getService(reference);
				item.addActionListener(e -> {
					CyNetworkView view = applicationManager.getCurrentNetworkView();
					taskManager.execute(factory.createTaskIterator(view.getNodeView(node), view));
				});
				menu.add(item);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return menu;
	}

	/** Shows the current network's node and edge tables. */
	private void refresh() {
		CyNetwork network = applicationManager.getCurrentNetwork();
		// Nothing is shown until showWindow has set the frame, so hosts made by start alone, as in
		// the tests, never fill these tables. The desktop's table panel follows the current
		// network without any such step.
		if (frame == null || network == null)
			return;
		refreshing = true;
		shownNodes.clear();
		shownNodes.addAll(network.getNodeList());
		nodeTable.setModel(model(network.getDefaultNodeTable()));
		edgeTable.setModel(model(network.getDefaultEdgeTable()));
		nodeTable.setAutoCreateRowSorter(true);
		for (int i = 0; i < shownNodes.size(); i++)
			if (Boolean.TRUE.equals(network.getRow(shownNodes.get(i)).get(CyNetwork.SELECTED, Boolean.class)))
				nodeTable.addRowSelectionInterval(i, i);
		frame.setTitle("Network host: " + network.getRow(network).get(CyNetwork.NAME, String.class));
		refreshing = false;
	}

	private static DefaultTableModel model(CyTable table) {
		DefaultTableModel model = new DefaultTableModel() {
			@Override
			public boolean isCellEditable(int row, int column) {
				// Every cell is read-only, unlike the desktop's table panel, where values can be
				// edited.
				return false;
			}
		};
		for (CyColumn column : table.getColumns())
			model.addColumn(column.getName());
		for (CyRow row : table.getAllRows()) {
			List<Object> values = new ArrayList<Object>();
			for (CyColumn column : table.getColumns())
				values.add(row.get(column.getName(), Object.class));
			model.addRow(values.toArray());
		}
		return model;
	}
}
