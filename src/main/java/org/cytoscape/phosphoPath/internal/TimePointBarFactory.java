package org.cytoscape.phosphoPath.internal;

import java.awt.Color;
import java.util.List;

import org.cytoscape.app.CyAppAdapter;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTableUtil;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.cytoscape.view.presentation.property.NodeShapeVisualProperty;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.AbstractTaskFactory;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;

/**
 * Task factory that hands out one TimePointBarTask per call: under each selected node of the current
 * network a row of small squares, one per time point, coloured by the node's "Values".
 */
public class TimePointBarFactory extends AbstractTaskFactory {

	private final MyControlPanel controlPanel;
	private final CyApplicationManager cyApplicationManagerServiceRef;

	public TimePointBarFactory(CyNetworkManager networkManager, CyApplicationManager cyApplicationManagerServiceRef, MyControlPanel controlPanel, CyAppAdapter adapter) {
		this.controlPanel = controlPanel;
		this.cyApplicationManagerServiceRef = cyApplicationManagerServiceRef;
	}

	public TaskIterator createTaskIterator() {
		return new TaskIterator(new Task[] { new TimePointBarTask() });
	}

	class TimePointBarTask extends AbstractTask {

		@Override
		public void run(TaskMonitor monitor) {
			// The panel only checks that the field is not empty; text that is no number ends the
			// task here.
			int timePoints = Integer.parseInt(controlPanel.numberTimePoints.getText().trim());
			CyNetwork network = cyApplicationManagerServiceRef.getCurrentNetwork();
			CyNetworkView netView = cyApplicationManagerServiceRef.getCurrentNetworkView();

			for (CyNode node : CyTableUtil.getNodesInState(network, CyNetwork.SELECTED, true)) {
				String name = network.getRow(node).get(CyNetwork.NAME, String.class);
				List<Double> values = network.getRow(node).getList("Values", Double.class);
				View<CyNode> nodeView = netView.getNodeView(node);
				double x = nodeView.getVisualProperty(BasicVisualLexicon.NODE_X_LOCATION);
				double y = nodeView.getVisualProperty(BasicVisualLexicon.NODE_Y_LOCATION);

				for (int i = 0; i < timePoints; i++) {
					CyNode bar = network.addNode();
					CyRow attributes = network.getRow(bar);
					attributes.set(CyNetwork.NAME, name + "_t" + (i + 1));
					attributes.set("id", name + "_t" + (i + 1));
					attributes.set("Type", "timepoint");

					// A missing value counts as zero: white.
					Double value = values != null && i < values.size() ? values.get(i) : null;
					View<CyNode> barView = netView.getNodeView(bar);
					barView.setVisualProperty(BasicVisualLexicon.NODE_X_LOCATION, x + (i - (timePoints - 1) / 2.0) * 10);
					barView.setVisualProperty(BasicVisualLexicon.NODE_Y_LOCATION, y + 30);
					barView.setLockedValue(BasicVisualLexicon.NODE_SHAPE, NodeShapeVisualProperty.RECTANGLE);
					barView.setLockedValue(BasicVisualLexicon.NODE_SIZE, 10.0);
					barView.setLockedValue(BasicVisualLexicon.NODE_WIDTH, 10.0);
					barView.setLockedValue(BasicVisualLexicon.NODE_HEIGHT, 10.0);
					barView.setLockedValue(BasicVisualLexicon.NODE_FILL_COLOR, color(value == null ? 0 : value));
				}
			}
			netView.updateView();
		}

		/**
		 * White blended towards red for a positive value and towards green for a negative one, fully
		 * at |value| of 1 or more.
		 */
		Color color(double value) {
			int fade = (int) Math.round(255 * (1 - Math.min(Math.abs(value), 1)));
			return value > 0 ? new Color(255, fade, fade) : new Color(fade, 255, fade);
		}
	}
}
