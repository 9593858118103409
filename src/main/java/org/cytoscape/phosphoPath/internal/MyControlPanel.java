/*
 * Builds the PhosphoPath side panel out of Swing buttons, text areas and a pathway table, and
 * turns each user action into a task run through the DialogTaskManager. Most button listeners
 * first read the current network from the application manager into the shared network field. If
 * there is no network they show an error dialog; otherwise they execute the matching task factory.
 * Selecting table rows records the chosen pathway names in selectedPathway and selectedPathways
 * and starts the pathway visualization task. The task factories arrive later through
 * setControlClient, so it must run before any button or row selection is used.
 */
package org.cytoscape.phosphoPath.internal;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.cytoscape.app.CyAppAdapter;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.application.swing.CytoPanelState;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyTable;
import org.cytoscape.model.CyTableUtil;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.work.swing.DialogTaskManager;

/**
 * Serves as its own Cytoscape panel component, since getComponent returns this panel.
 */
public class MyControlPanel extends JPanel implements CytoPanelComponent {

	private JPanel pnlNodes; 
	private DialogTaskManager taskManager;
	private InterconnectFactory interconnect;
	private CreateNetworkViewTaskFactory viewTaskFactory;
	private CreateVisualStyleTaskFactory visualStyle;
	private CyNetworkViewFactory viewFactory;
	private TimePointBarFactory timePoints;
	private VisualizePathwayFactory visualizePathway;
	private ResetNetworkFactory resetNetworkFactory;
	private ExtractNetwork newNetwork;
	private WikiPath pathClient;
	private AddNewProteinFactory addProtein;

	private final CyAppAdapter adapter;

	/**
	 * Network last fetched by a handler; most handlers refresh it from the current network on each
	 * click, and getNetworks returns it.
	 */
	CyNetwork network;
	/**
	 * Name in column 0 of the topmost selected row; the empty string means nothing has been picked
	 * yet, which makes createNewNetwork show an error instead of running.
	 */
	String selectedPathway = "";
	CyApplicationManager cyApplicationManagerServiceRef;
	/**
	 * Set to true by the add-protein and expand handlers when the node table has no Pathways
	 * column or that column holds no values.
	 */
	public Boolean restoredSession = false;

	/**
	 * The column headers and widths set in the constructor follow the model's order: name, protein
	 * count, p-value, q-value.
	 */
	JTable table = new JTable(new MyTableModel());
	JScrollPane scrollPane = new JScrollPane(table);
	/**
	 * Incremented once per click on the expand button.
	 */
	int counter = 0;
	Collection<CyNode> pathwayNodes;

	JTextArea numberTimePoints = new JTextArea();
	JScrollPane newPane = new JScrollPane(numberTimePoints);
	JTextArea addProteins = new JTextArea();
	JScrollPane newProtScroll = new JScrollPane(addProteins);
	JButton time = new JButton("Add bar of time points");
	JButton view = new JButton("1: Force directed layout");
	JButton view2 = new JButton("2: Get network view");
	JButton expand = new JButton("Expand current pathway");
	JButton createNewNetwork = new JButton("Create new network of pathway");
	JButton reset = new JButton("Reset network");
	JButton restore = new JButton("Restore panel from session");
	JButton execute = new JButton("Add protein to network");

	CyNetwork pathwayNetwork;
	CyTable nodeTable;
	CyTable networkTable;
	List<String> networkPathways;
	/**
	 * Names from every selected row, rebuilt as a new list on each non-empty selection change.
	 */
	List<String> selectedPathways = new ArrayList<String>();

	JPanel networkView = new JPanel();
	JPanel pathwayArea = new JPanel();
	JPanel options = new JPanel();
	JPanel timepoints = new JPanel();
	JPanel addProteinPanel = new JPanel();

	/**
	 * These four lists hold one network-table row's values during restore and are paired index by
	 * index into table rows.
	 */
	List<Integer> nrProteinList;
	List<String> pathwayList;
	List<Double> pvalueList;
	List<Double> qvalueList;
	
	/**
	 * Snapshot of the table's row count taken by restore and expand; restore only fills the table
	 * when this is below 1.
	 */
	int count;

	public MyControlPanel(final CyNetworkManager networkManager, CyApplicationManager cyApplicationManagerServiceRef, DialogTaskManager taskManager, CyAppAdapter adapter) {
		this.adapter = adapter;
		
		setVisible(true);
		setAutoscrolls(true);
		setMinimumSize(new Dimension(this.getWidth(), 60));

		// Added first, so the restore button comes before the other sections in the panel's
		// component order.
		add(restore);

		// Only registers listeners here; the task factory fields they use are read when a button
		// is clicked, not now.
		initUserInterface();
		networkView.setBorder(BorderFactory.createTitledBorder("Get network view"));
		pathwayArea.setBorder(BorderFactory.createTitledBorder("Select a pathway"));
		options.setBorder(BorderFactory.createTitledBorder("Options"));
		timepoints.setBorder(BorderFactory.createTitledBorder("Enter the number of timepoints"));
		addProteinPanel.setBorder(BorderFactory.createTitledBorder("Add protein to the network"));
		numberTimePoints.setEditable(true);
		addProteins.setEditable(true);

		networkView.add(view);
		networkView.add(view2);
		add(networkView);
		add(createNewNetwork);

		setFont(new Font("Helvetica", Font.PLAIN, 9));
		scrollPane.setPreferredSize(new Dimension(300, 200));
		newPane.setPreferredSize(new Dimension(30, 30));
		newProtScroll.setPreferredSize(new Dimension(100, 100));

		pathwayArea.add(scrollPane, BorderLayout.EAST);
		add(pathwayArea);

		this.cyApplicationManagerServiceRef = cyApplicationManagerServiceRef;
		options.add(expand);
		options.add(reset);
		add(options);

		timepoints.add(time);
		timepoints.add(newPane);
		add(timepoints);

		addProteinPanel.add(newProtScroll);
		addProteinPanel.add(execute);
		add(addProteinPanel);

		this.taskManager = taskManager;
		// With a row sorter, JTable.getValueAt in the selection listener uses view rows, so the
		// names read match the rows as the user sees them after sorting.
		table.setAutoCreateRowSorter(true);
		table.setFont(new Font("Helvetica", Font.PLAIN, 9));
		table.getColumnModel().getColumn(0).setHeaderValue("Pathway");
		table.getColumnModel().getColumn(1).setHeaderValue("#Proteins");
		table.getColumnModel().getColumn(2).setHeaderValue("p-value");
		table.getColumnModel().getColumn(3).setHeaderValue("q-value");
		// Only the Double-typed columns, p-value and q-value, go through this renderer.
		table.setDefaultRenderer(Double.class, new TableCellRenderer());
		table.getColumnModel().getColumn(0).setPreferredWidth(100);
		table.getColumnModel().getColumn(1).setPreferredWidth(10);
		table.getColumnModel().getColumn(2).setPreferredWidth(10);
		table.getColumnModel().getColumn(3).setPreferredWidth(10);
		// Multiple selection is what lets selectedPathways hold more than one name.
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		final ListSelectionModel rowSM = table.getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				// Clearing the selection, as createNewNetwork and the time-point button do, fires
				// this listener with an empty selection; that case is skipped, so selectedPathway
				// keeps its last value.
				if (!lsm.isSelectionEmpty()) {
					selectedPathways = new ArrayList<String>();
					int[] selection = table.getSelectedRows();
					for (int i = 0; i < selection.length; i++) {
						String select = (String) table.getValueAt(selection[i], 0);
						selectedPathways.add(select);
					}
					// Find out which indexes are selected.
					int selectedRow = lsm.getMinSelectionIndex();
					// The minimum index is the topmost selected row in view order; with rows 2 and
					// 5 selected, selectedPathway becomes the name in row 2.
					Object selectedPathwayObject = table.getValueAt(selectedRow, 0);
					selectedPathway = selectedPathwayObject.toString();
					// Runs on every non-empty selection change, so extending a selection starts
					// the visualization task again.
					taskManager.execute(visualizePathway.createTaskIterator());
				}
			}

		});
	}

	/**
	 * Stores the task factories and helpers the listeners use; networkFactory is accepted but not
	 * kept in a field.
	 */
	public void setControlClient(InterconnectFactory interconnect, CreateNetworkViewTaskFactory viewTaskFactory, CreateVisualStyleTaskFactory visualStyle,
			CyNetworkFactory networkFactory, CyNetworkViewFactory viewFactory, TimePointBarFactory timePoints, VisualizePathwayFactory visualizePathway,
			ResetNetworkFactory resetNetworkFactory, ExtractNetwork newNetwork, WikiPath pathClient, AddNewProteinFactory addProtein) {
		this.interconnect = interconnect;
		this.viewTaskFactory = viewTaskFactory;
		this.visualStyle = visualStyle;
		this.viewFactory = viewFactory;
		this.timePoints = timePoints;
		this.visualizePathway = visualizePathway;
		this.resetNetworkFactory = resetNetworkFactory;
		this.newNetwork = newNetwork;
		this.pathClient = pathClient;
		this.addProtein = addProtein;
	}

	public Component getComponent() {
		return this;
	}

	/**
	 * Static, and always reports the hidden state.
	 */
	public final static CytoPanelState getCytoPanelState() {
		return CytoPanelState.HIDE;
	}

	private void initUserInterface() {

		pnlNodes = new JPanel();
		pnlNodes.setAutoscrolls(true);
		pnlNodes.setLayout(new GridBagLayout());

		view.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// After the layout task is handed to the task manager, the add-protein text area
				// is emptied.
				network = getCurrentNetwork();
				if (network != null) {
					taskManager.execute(viewTaskFactory.createTaskIterator());
					addProteins.setText(null);
				} else {
					JOptionPane.showMessageDialog(null, "No network found! Import first your data file", "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		restore.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				//check if there are already rows in the table
				count = table.getRowCount();
				network = getCurrentNetwork();
				if (network != null) {
					networkTable = network.getDefaultNetworkTable();
					// Restoring needs a Pathway column in the network table; without one the click
					// does nothing and shows no dialog.
					if (networkTable.getColumn("Pathway") != null) {
						if(count<1) {
							// Each column is read as one List per network-table row, and the
							// p-value, q-value and #Proteins columns are expected alongside
							// Pathway.
							List<List> pathways = networkTable.getColumn("Pathway").getValues(List.class);
							List<List> pvalues = networkTable.getColumn("p-value").getValues(List.class);
							List<List> qvalues = networkTable.getColumn("q-value").getValues(List.class);
							List<List> nrProteins = networkTable.getColumn("#Proteins").getValues(List.class);
							// Each pass overwrites the four lists, so only the last network-table
							// row's lists remain. A single row with three pathway names therefore
							// yields three table rows.
							for (int i = 0; i < pathways.size(); i++) {
								pathwayList = pathways.get(i);
								nrProteinList = nrProteins.get(i);
								pvalueList = pvalues.get(i);
								qvalueList = qvalues.get(i);
							}
							MyTableModel model = (MyTableModel) table.getModel();
							for (int i = 0; i < pathwayList.size(); i++) {
								// Row i takes element i of each list, so the other three lists
								// must be at least as long as pathwayList.
								model.addRow(new Object[] { pathwayList.get(i), nrProteinList.get(i), pvalueList.get(i), qvalueList.get(i) });
							}
						}
					}
				} else {
					JOptionPane.showMessageDialog(null, "No network found! Import first the session file", "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		view2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				network = getCurrentNetwork();
				if (network != null) {
					taskManager.execute(visualStyle.createTaskIterator());
				} else {
					JOptionPane.showMessageDialog(null, "No network found! Import first your data file", "Error", JOptionPane.ERROR_MESSAGE);
				}
			}

		});

		execute.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Unlike the other handlers, this one keeps a previously fetched network and only
				// asks for the current one while the field is still null.
				if (network == null) {
					network = getCurrentNetwork();
				}
				if (network == null) {
					JOptionPane.showMessageDialog(null, "No network found! Import first your data file", "Error", JOptionPane.ERROR_MESSAGE);
				} else if (network.getDefaultNodeTable().getColumn("Pathways") == null || network.getDefaultNodeTable().getColumn("Pathways").getValues(List.class).isEmpty()) {
					// Shown when the node table has no Pathways column or that column yields an
					// empty value list.
					JOptionPane.showMessageDialog(null,
							"This option is only possible after extracting information from databases. To run, " + "go to File,Import,Table,Public databases, PhosphoPath database import", "Error",
							JOptionPane.ERROR_MESSAGE);
					restoredSession = true;
				} else {
					taskManager.execute(addProtein.createTaskIterator());
					// The confirmation appears right after the task is handed to the task manager,
					// without reading the task's result.
					JOptionPane.showMessageDialog(null, "Protein was succesfully added to the network", "Information", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});

		expand.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				counter++;
				count = table.getRowCount();
				network = getCurrentNetwork();
				if (network != null) {
					// Expanding uses the same Pathways-column check as adding a protein.
					if (network.getDefaultNodeTable().getColumn("Pathways") == null || network.getDefaultNodeTable().getColumn("Pathways").getValues(List.class).isEmpty()) {
						JOptionPane.showMessageDialog(null,
								"This option is only possible after extracting information from databases. To run, " + "go to File,Import,Table,Public databases, PhosphoPath database import", "Error",
								JOptionPane.ERROR_MESSAGE);
						restoredSession = true;
					} else {
						taskManager.execute(interconnect.createTaskIterator());
					}
				} else {
					JOptionPane.showMessageDialog(null, "No network found! Import first your data file", "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		createNewNetwork.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				network = getCurrentNetwork();
				if (network != null) {
					// A pathway must first have been chosen through a table selection.
					if (!selectedPathway.equals("")) {
						taskManager.execute(newNetwork.createTaskIterator());
						// Clearing the selection afterwards does not reset selectedPathway,
						// because the listener ignores empty selections.
						table.clearSelection();
					} else {
						JOptionPane.showMessageDialog(null, "Select first a pathway of interest", "Error", JOptionPane.ERROR_MESSAGE);
					}
				} else {
					JOptionPane.showMessageDialog(null, "No network found! Import first your data file", "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		reset.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				network = getCurrentNetwork();
				if (network != null) {
					taskManager.execute(resetNetworkFactory.createTaskIterator());
				} else {
					JOptionPane.showMessageDialog(null, "No network found! Import first your data file", "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		time.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				network = getCurrentNetwork();
				// The selection is cleared before any check, even when an error dialog follows.
				table.clearSelection();
				if (network != null) {
					// At least one node must have true in its selected column. The time-point text
					// must also be non-empty, but its content is not parsed here.
					if (CyTableUtil.getNodesInState(network, "selected", true).isEmpty()) {
						JOptionPane.showMessageDialog(null, "Select the proteins first for which you want to add quantitative information", "Error", JOptionPane.ERROR_MESSAGE);
					} else if (numberTimePoints.getText().equals("")) {
						JOptionPane.showMessageDialog(null, "Enter the number of time points you want to add", "Error", JOptionPane.ERROR_MESSAGE);
					} else {
						taskManager.execute(timePoints.createTaskIterator());
					}
				} else {
					JOptionPane.showMessageDialog(null, "No network found! Import first your data file", "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
	}

	@Override
	public CytoPanelName getCytoPanelName() {
		return CytoPanelName.WEST;
	}

	/**
	 * Gives other code direct access to the pathway table and, through it, the MyTableModel rows.
	 */
	public JTable gettable() {
		return table;
	}

	@Override
	public String getTitle() {
		return "PhosphoPath";
	}

	@Override
	public Icon getIcon() {
		return null;
	}

	/**
	 * Asks the application manager through the adapter on every call, so the result follows
	 * whichever network is current at that moment.
	 */
	public CyNetwork getCurrentNetwork() {
		return adapter.getCyApplicationManager().getCurrentNetwork();
	}

	/**
	 * Returns the text area itself, so callers read the text typed at the time of their call.
	 */
	public JTextArea addedProteins() {
		return addProteins;
	}

	/**
	 * Wraps the network field in a one-element array; the element is null until a handler has
	 * stored a network.
	 */
	public CyNetwork[] getNetworks() {
		return new CyNetwork[] { network };
	}

	/**
	 * Wraps the pathwayNetwork field in a one-element array.
	 */
	public CyNetwork[] getNewNetworks() {
		return new CyNetwork[] { pathwayNetwork };
	}

	/**
	 * Delegates to the view factory passed to setControlClient.
	 */
	public CyNetworkView buildCyNetworkView(CyNetwork network) {
		return viewFactory.createNetworkView(network);
	}
}
