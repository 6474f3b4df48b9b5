// Cytoscape 3 API stand-in.
package org.cytoscape.work;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Tunable {

    /**
     * Required here; Cytoscape's Tunable has more optional elements.
     */
    String description();
}
