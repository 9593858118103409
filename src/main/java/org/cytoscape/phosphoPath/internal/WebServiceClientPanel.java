/*
 * Builds the query panel of the database import in one column: a check box per source, three
 * exclusive id-type buttons for the custom file, a file chooser button and the Import button.
 * Choosing a file stores it in customFile; Import checks that a current network exists and, when
 * the custom box is checked, that a file was chosen, then hands each checked client's task
 * iterator to the dialog task manager. The clients arrive through setClient after construction,
 * and BiogridServiceClient reads adapter from this panel through its gui field.
 */
package org.cytoscape.phosphoPath.internal;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.cytoscape.app.CyAppAdapter;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.work.swing.DialogTaskManager;

/**
 * Query builder GUI of the database import: one check box per source, the id type and file of the
 * custom interactions, and the Import button that runs the checked clients.
 */
public class WebServiceClientPanel extends JPanel {

	private final DialogTaskManager taskManager;
	/**
	 * Read by BiogridServiceClient to find the current network.
	 */
	final CyAppAdapter adapter;
	/**
	 * The five clients stay null until setClient is called.
	 */
	WebServiceClient kinaseClient;
	BiogridServiceClient biogridClient;
	WikiPath pathClient;
	SubstrateInfo siteClient;
	customInteraction customClient;

	// Identifier type of the custom interaction file, read by customInteraction.
	JRadioButton geneid = new JRadioButton("Gene id", true);
	JRadioButton uniprotid = new JRadioButton("Uniprot id");
	JRadioButton stringid = new JRadioButton("STRING id");
	/**
	 * Grouping makes the three id-type buttons exclusive; geneid starts selected.
	 */
	ButtonGroup idType = new ButtonGroup();

	JCheckBox kinaseBox = new JCheckBox("Kinase-substrate relations (PhosphoSitePlus)");
	JCheckBox biogridBox = new JCheckBox("Protein interactions (BioGRID)");
	JCheckBox pathwayBox = new JCheckBox("Pathways (WikiPathways)");
	JCheckBox siteBox = new JCheckBox("Regulatory sites (PhosphoSitePlus)");
	JCheckBox customBox = new JCheckBox("Custom interaction file");
	JButton fileButton = new JButton("Choose file");
	JButton importButton = new JButton("Import");
	/**
	 * Null until a file is approved in the chooser; it stays set afterwards, so later imports
	 * reuse it.
	 */
	File customFile;

	public WebServiceClientPanel(DialogTaskManager taskManager, CyAppAdapter adapter, CyNetworkManager networkManager, MyControlPanel controlPanel) {
		this.taskManager = taskManager;
		this.adapter = adapter;

		// Zero rows with one column: the grid grows one row per added component.
		setLayout(new GridLayout(0, 1));
		add(kinaseBox);
		add(biogridBox);
		add(pathwayBox);
		add(siteBox);
		add(customBox);
		idType.add(geneid);
		idType.add(uniprotid);
		idType.add(stringid);
		add(geneid);
		add(uniprotid);
		add(stringid);
		add(fileButton);
		add(importButton);

		fileButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				JFileChooser chooser = new JFileChooser();
				// Cancelling the dialog keeps the file chosen before, if any.
				if (chooser.showOpenDialog(WebServiceClientPanel.this) == JFileChooser.APPROVE_OPTION) {
					customFile = chooser.getSelectedFile();
				}
			}
		});

		// The sources are imported in a fixed order: kinases, interactions, pathways, sites and
		// last the custom file, whose query is the chosen file.
		importButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Each client edits the current network, so nothing is submitted without one.
				if (adapter.getCyApplicationManager().getCurrentNetwork() == null) {
					JOptionPane.showMessageDialog(null, "No network found! Import first your data file", "Error", JOptionPane.ERROR_MESSAGE);
				} else if (customBox.isSelected() && customFile == null) {
					// Checked before any task is submitted, so a missing file stops the whole
					// import.
					JOptionPane.showMessageDialog(null, "Choose first the file of custom interactions", "Error", JOptionPane.ERROR_MESSAGE);
				} else {
					// Each checked source is a separate execute call; unchecked sources are
					// skipped.
					if (kinaseBox.isSelected())
						taskManager.execute(kinaseClient.createTaskIterator(null));
					if (biogridBox.isSelected())
						taskManager.execute(biogridClient.createTaskIterator(null));
					if (pathwayBox.isSelected())
						taskManager.execute(pathClient.createTaskIterator(null));
					if (siteBox.isSelected())
						taskManager.execute(siteClient.createTaskIterator(null));
					if (customBox.isSelected())
						taskManager.execute(customClient.createTaskIterator(customFile));
				}
			}
		});
	}

	/**
	 * Must be called before the Import button is pressed.
	 */
	public void setClient(WebServiceClient kinaseClient, BiogridServiceClient biogridClient, WikiPath pathClient, SubstrateInfo siteClient,
			customInteraction customClient) {
		// Replaces all five clients at once; calling it again swaps them for later imports.
		this.kinaseClient = kinaseClient;
		this.biogridClient = biogridClient;
		this.pathClient = pathClient;
		this.siteClient = siteClient;
		this.customClient = customClient;
	}
}
