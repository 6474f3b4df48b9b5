// Stand-in for the Cytoscape 3 desktop with one network open in memory: it is that network, its
// node table and its edges' rows, and it runs an app's network tasks on it.
package desktop;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;

import org.cytoscape.model.CyColumn;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;
import org.cytoscape.task.NetworkTaskFactory;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.Tunable;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Desktop implements CyNetwork, CyTable {

    private final Map<String, CyNode> nodes = new LinkedHashMap<>();
    private final List<CyEdge> edges = new ArrayList<>();
    private final Map<String, Object> defaults = new HashMap<>();
    /**
     * One map holds the rows of nodes and edges alike, and defaults holds the columns for both,
     * unlike Cytoscape, whose node and edge tables are separate.
     */
    private final Map<Object, Map<String, Object>> rows = new HashMap<>();

    // registerService's arguments: class name, service, properties.
    public final List<Object[]> registered = new ArrayList<>();

    /** Imports the network and priors, starts the app and runs its tasks, tunables as name=value. */
    public Desktop(List<String> sif, List<String> priors, BundleActivator app,
            List<String> arguments) throws Exception {
        for (String line : sif) {
            String[] fields = line.trim().split("\\s+");
            CyNode source = node(fields[0]);
            for (int i = 2; i < fields.length; i++) {
                CyNode target = node(fields[i]);
                CyEdge edge = new CyEdge() {
                    public CyNode getSource() {
                        return source;
                    }

                    public CyNode getTarget() {
                        return target;
                    }
                };
                edges.add(edge);
                getRow(edge).set("interaction", fields[1]);
            }
        }
        if (priors != null) {
            createColumn("Prior", Double.class, false);
            for (String line : priors) {
                String[] fields = line.trim().split("\\s+");
                getRow(nodes.get(fields[0])).set("Prior", Double.valueOf(fields[1]));
            }
        }
        app.start((BundleContext) Proxy.newProxyInstance(BundleContext.class.getClassLoader(),
                new Class<?>[]{BundleContext.class}, (proxy, method, args) -> {
                    if (method.getName().equals("registerService")) {
                        registered.add(args);
                    }
                    return null;
                }));
        for (Object[] registration : registered) {
            TaskIterator tasks = ((NetworkTaskFactory) registration[1]).createTaskIterator(this);
            while (tasks.hasNext()) {
                Task task = tasks.next();
                for (Field field : task.getClass().getFields()) {
                    for (String argument : arguments) {
                        if (field.isAnnotationPresent(Tunable.class)
                                && argument.startsWith(field.getName() + "=")) {
                            // Each tunable value is parsed as a Double, whatever the field's type,
                            // while Cytoscape also handles other tunable types.
                            field.set(task, Double.valueOf(argument.split("=")[1]));
                        }
                    }
                }
                // Tasks run at once with a null TaskMonitor, where Cytoscape passes them a
                // monitor.
                task.run(null);
            }
        }
    }

    private CyNode node(String name) {
        return nodes.computeIfAbsent(name, key -> new CyNode() {
        });
    }

    public List<CyNode> getNodeList() {
        return new ArrayList<>(nodes.values());
    }

    public List<CyEdge> getEdgeList() {
        return edges;
    }

    public CyRow getRow(CyIdentifiable entry) {
        Map<String, Object> values = rows.computeIfAbsent(entry, key -> new HashMap<>());
        return new CyRow() {
            public <T> T get(String columnName, Class<? extends T> type) {
                return type.cast(values.getOrDefault(columnName, defaults.get(columnName)));
            }

            public <T> void set(String columnName, T value) {
                // Stores any value without checking the column exists or matches its type, whereas
                // Cytoscape's set throws IllegalArgumentException.
                values.put(columnName, value);
            }
        };
    }

    public CyTable getDefaultNodeTable() {
        return this;
    }

    public CyColumn getColumn(String columnName) {
        return defaults.containsKey(columnName) ? new CyColumn() {
        } : null;
    }

    public <T> void createColumn(String columnName, Class<? extends T> type, boolean isImmutable) {
        // Recreating an existing column overwrites its default here, whereas Cytoscape throws
        // IllegalArgumentException.
        defaults.put(columnName, null);
    }

    public <T> void createColumn(String columnName, Class<? extends T> type, boolean isImmutable,
            T defaultValue) {
        defaults.put(columnName, defaultValue);
    }

    /** Arguments: the app's jar, a SIF file, a priors file if any, then tunables. */
    public static void main(String[] args) throws Exception {
        URL[] jar = {Path.of(args[0]).toUri().toURL()};
        String activator = new JarFile(args[0]).getManifest().getMainAttributes()
                .getValue("Bundle-Activator");
        Object app = new URLClassLoader(jar, Desktop.class.getClassLoader()).loadClass(activator)
                .getConstructor().newInstance();
        List<String> priors = args.length > 2 && !args[2].contains("=")
                ? Files.readAllLines(Path.of(args[2])) : null;
        Desktop desktop = new Desktop(Files.readAllLines(Path.of(args[1])), priors,
                (BundleActivator) app, List.of(args));
        for (Map.Entry<String, CyNode> node : desktop.nodes.entrySet()) {
            CyRow row = desktop.getRow(node.getValue());
            System.out.println(node.getKey() + "\t" + row.get("Prior", Double.class) + "\t"
                    + row.get("Score", Double.class));
        }
    }
}
