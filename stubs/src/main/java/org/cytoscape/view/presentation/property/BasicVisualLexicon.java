/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.view.presentation.property;

import java.awt.Color;
import java.awt.Paint;

import org.cytoscape.view.model.VisualProperty;

/**
 * Shared property constants; each default is what View.getVisualProperty returns when nothing is
 * set or locked.
 */
public class BasicVisualLexicon {
	public static final VisualProperty<Double> NODE_X_LOCATION = new VisualProperty<Double>(0.0);
	public static final VisualProperty<Double> NODE_Y_LOCATION = new VisualProperty<Double>(0.0);
	public static final VisualProperty<Double> NODE_SIZE = new VisualProperty<Double>(35.0);
	public static final VisualProperty<Double> NODE_WIDTH = new VisualProperty<Double>(35.0);
	public static final VisualProperty<Double> NODE_HEIGHT = new VisualProperty<Double>(35.0);
	/**
	 * Cytoscape types these as NodeShape, LineType and ArrowShape; this stub uses plain Strings.
	 */
	public static final VisualProperty<String> NODE_SHAPE = new VisualProperty<String>(NodeShapeVisualProperty.ELLIPSE);
	public static final VisualProperty<String> NODE_TOOLTIP = new VisualProperty<String>("");
	public static final VisualProperty<Integer> NODE_TRANSPARENCY = new VisualProperty<Integer>(255);
	public static final VisualProperty<Paint> NODE_FILL_COLOR = new VisualProperty<Paint>(Color.lightGray);
	public static final VisualProperty<Paint> NODE_BORDER_PAINT = new VisualProperty<Paint>(Color.black);
	public static final VisualProperty<String> NODE_BORDER_LINE_TYPE = new VisualProperty<String>(LineTypeVisualProperty.SOLID);
	public static final VisualProperty<Paint> NODE_LABEL_COLOR = new VisualProperty<Paint>(Color.black);
	public static final VisualProperty<Integer> NODE_LABEL_FONT_SIZE = new VisualProperty<Integer>(12);
	public static final VisualProperty<Integer> EDGE_TRANSPARENCY = new VisualProperty<Integer>(255);
	public static final VisualProperty<Paint> EDGE_PAINT = new VisualProperty<Paint>(Color.gray);
	public static final VisualProperty<String> EDGE_LINE_TYPE = new VisualProperty<String>(LineTypeVisualProperty.SOLID);
	public static final VisualProperty<String> EDGE_TARGET_ARROW_SHAPE = new VisualProperty<String>(ArrowShapeVisualProperty.NONE);
}
