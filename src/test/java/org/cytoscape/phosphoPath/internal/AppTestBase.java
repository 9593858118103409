/*
 * Gives every subclass a freshly started host with the app installed, plus helpers that import the
 * example network and the database sources and look up nodes by name. The static block runs once
 * per JVM, before any test. It points the phosphosite, biogrid and wikipathways URL properties at
 * one local server, so all three sources download from the same folder. startHost must run before
 * any helper, since the helpers read the managers and panels it stores. clickForMessage lets a
 * test press a button whose handler may stop in a modal message dialog.
 */
package org.cytoscape.phosphoPath.internal;

import java.awt.Window;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.host.Host;
import org.cytoscape.io.webservice.TableImportWebServiceClient;
import org.cytoscape.io.webservice.swing.AbstractWebServiceGUIClient;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.junit.Before;

import com.sun.net.httpserver.HttpServer;

/**
 * Starts the app the way the Host does, before each test, with the downloads served from
 * stubs/data by a local HTTP server.
 */
public abstract class AppTestBase {
	static final File DATA = new File("stubs/data");

	static {
		try {
			// Port 0 lets the system pick a free port, which is read back to build the URL, so
			// parallel JVMs do not clash.
			HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
			server.createContext("/", exchange -> {
				// The request path is taken relative to DATA, so a request for /example.phos reads
				// stubs/data/example.phos.
				File file = new File(DATA, exchange.getRequestURI().getPath());
				// A length of -1 tells HttpServer there is no body, which fits the 404 sent for
				// any path that is not a file.
				exchange.sendResponseHeaders(file.isFile() ? 200 : 404, file.isFile() ? file.length() : -1);
				if (file.isFile())
					Files.copy(file.toPath(), exchange.getResponseBody());
				exchange.close();
			});
			server.start();
			String url = "http://localhost:" + server.getAddress().getPort() + "/";
			System.setProperty("phosphosite.url", url);
			System.setProperty("biogrid.url", url);
			System.setProperty("wikipathways.url", url);
		} catch (Exception e) {
			// A failure here fails class initialisation, so every test of every subclass errors
			// instead of running against real URLs.
			throw new ExceptionInInitializerError(e);
		}
	}

	Host host;
	CyNetworkManager networkManager;
	CyApplicationManager applicationManager;
	MyControlPanel controlPanel;
	WebServiceClientPanel importPanel;

	@Before
	public void startHost() throws Exception {
		host = Host.start();
		networkManager = host.service(CyNetworkManager.class);
		applicationManager = host.service(CyApplicationManager.class);
		// The casts assume the first registered CytoPanelComponent is the app's control panel and
		// the first table import client's GUI is a WebServiceClientPanel; anything else throws
		// ClassCastException.
		controlPanel = (MyControlPanel) host.service(CytoPanelComponent.class);
		importPanel = (WebServiceClientPanel) ((AbstractWebServiceGUIClient) host.service(TableImportWebServiceClient.class)).getQueryBuilderGUI();
	}

	CyNetwork importExample() throws Exception {
		host.importNetwork(new File(DATA, "example.phos"));
		// The host adds the read network and its view, which makes them current, so this returns
		// the network just read.
		return applicationManager.getCurrentNetwork();
	}

	/** Imports from all five sources, with the custom interaction file of stubs/data. */
	void importDatabases() {
		importPanel.kinaseBox.setSelected(true);
		importPanel.biogridBox.setSelected(true);
		importPanel.pathwayBox.setSelected(true);
		importPanel.siteBox.setSelected(true);
		importPanel.customBox.setSelected(true);
		importPanel.customFile = new File(DATA, "custom_interactions.txt");
		importPanel.importButton.doClick();
	}

	/** Clicks the button, closes the message dialog it opens and returns its message (null if none). */
	static String clickForMessage(AbstractButton button) throws Exception {
		// The click runs on its own thread because a modal dialog blocks the thread that opens it
		// until it closes.
		Thread click = new Thread(button::doClick);
		click.start();
		String message = null;
		// Polls every 10 ms for at most 200 rounds, about 2 s, and stops early once the click ends
		// or a message is found.
		for (int i = 0; i < 200 && click.isAlive() && message == null; i++) {
			Thread.sleep(10);
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					// Assumes the dialog's first content component is its JOptionPane, as in
					// dialogs that JOptionPane builds.
					JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
					message = String.valueOf(pane.getMessage());
					window.dispose();
				}
			}
		}
		// Gives the handler up to 5 s to finish after its dialog closes, so later assertions see
		// its changes.
		click.join(5000);
		return message;
	}

	static CyRow nodeRow(CyNetwork network, String name) {
		// Takes the first row whose shared name matches; a missing name throws
		// NoSuchElementException.
		return network.getDefaultNodeTable().getMatchingRows("shared name", name).iterator().next();
	}

	static CyNode node(CyNetwork network, String name) {
		return network.getNode(nodeRow(network, name).get("SUID", Long.class));
	}
}
