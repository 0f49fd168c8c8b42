/* Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls. */
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Loads and enables the plug-ins, and calls their event handlers. */
public class PluginManager {
	private record Handler(Listener listener, Method method, EventPriority priority) {
	}

	private final Server server;
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final List<Handler> handlers = new ArrayList<>();

	public PluginManager(Server server) {
		this.server = server;
	}

	/**
	 * Creates the main class of each plugin.yml on the classpath, with the data folder
	 * plugins/<name>/ under the server's folder, and enables it.
	 */
	public void enablePlugins() throws Exception {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		for (URL url : Collections.list(loader.getResources("plugin.yml"))) {
			PluginDescriptionFile description;
			try (InputStream in = url.openStream()) {
				description = new PluginDescriptionFile(in);
			}
			JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
			plugin.init(server, description, new File(server.getFolder(), "plugins/" + description.getName()));
			plugins.put(description.getName(), plugin);
			plugin.onEnable();
		}
	}

	public void disablePlugins() {
		// Only calls onDisable, where Bukkit also unregisters the plug-in's listeners and cancels
		// its tasks.
		plugins.values().forEach(JavaPlugin::onDisable);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public Collection<JavaPlugin> getPlugins() {
		return plugins.values();
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// Registers public methods only, where Bukkit also registers non-public @EventHandler
		// methods declared on the listener's class.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.add(new Handler(listener, method, method.getAnnotation(EventHandler.class).priority()));
			}
		}
		handlers.sort(Comparator.comparing(Handler::priority));
	}

	/**
	 * Calls the handlers for the event's type, by priority, but not those that ignore a cancelled
	 * event once it is cancelled; an exception is printed.
	 */
	public void callEvent(Event event) {
		for (Handler handler : handlers) {
			boolean skip = event instanceof Cancellable cancellable && cancellable.isCancelled() && handler.method.getAnnotation(EventHandler.class).ignoreCancelled();
			if (handler.method.getParameterTypes()[0].isInstance(event) && !skip) {
				try {
					handler.method.invoke(handler.listener, event);
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
