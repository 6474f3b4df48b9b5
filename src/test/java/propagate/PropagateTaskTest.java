package propagate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import desktop.Desktop;

import java.util.Dictionary;
import java.util.List;

import org.junit.Test;

public class PropagateTaskTest {

    private Desktop desktop;

    /** Runs the app at alpha 0.8 on the SIF lines and returns the Scores. */
    private double[] propagate(List<String> priors, String... sif) throws Exception {
        desktop = new Desktop(List.of(sif), priors, new CyActivator(), List.of("alpha=0.8"));
        return desktop.getNodeList().stream()
                .mapToDouble(node -> desktop.getRow(node).get("Score", Double.class)).toArray();
    }

    @Test
    public void appsPropagateScoresTheFixedPoint() throws Exception {
        // Prior 1.0 on a, none on b and c; the non-numeric weight counts 1.0, so W = 1/sqrt(2) on
        // a-b and b-c, and F = 0.2 * (I - 0.8 W)^-1 * (1, 0, 0).
        assertArrayEquals(new double[]{17 / 45.0, Math.sqrt(8) / 9, 8 / 45.0},
                propagate(List.of("a 1"), "a 1 b", "b pp c"), 1e-2);
        Dictionary<?, ?> menu = (Dictionary<?, ?>) desktop.registered.get(0)[2];
        assertEquals("Apps > Propagate", menu.get("preferredMenu") + " > " + menu.get("title"));
    }

    @Test
    public void missingPriorsAndNegativeWeights() throws Exception {
        // Without a Prior column every Prior is 1.0, which two linked nodes keep.
        assertArrayEquals(new double[]{1, 1}, propagate(null, "a 1 b"), 1e-2);
        // A negative weight leaves c unlinked: F = 0.2 * (I - 0.8 W)^-1 * (1, 0) on a-b.
        assertArrayEquals(new double[]{5 / 9.0, 4 / 9.0, 0},
                propagate(List.of("a 1"), "a 1 b", "b -2 c"), 1e-2);
    }
}
