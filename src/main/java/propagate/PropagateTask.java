/*
 * Scores every node of a network by spreading prior values over its weighted edges. Node priors
 * form vector Y, and edge weights form a symmetric matrix that is normalized by the square roots
 * of both endpoints' row sums, giving W. Starting from Y, the vector is repeatedly set to alpha
 * times W times itself plus (1-alpha) times Y. This stops once successive vectors differ by less
 * than EPSILON or after 50 rounds. The run method adds the Prior and Score columns when absent,
 * then writes each node's result to Score.
 */
package propagate;

import cern.colt.function.IntIntDoubleFunction;
import cern.colt.matrix.DoubleMatrix1D;
import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.impl.DenseDoubleMatrix1D;
import cern.colt.matrix.impl.SparseDoubleMatrix2D;
import cern.colt.matrix.linalg.Algebra;
import cern.jet.math.Functions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;
import org.cytoscape.task.AbstractNetworkTask;
import org.cytoscape.work.TaskMonitor;
import org.cytoscape.work.Tunable;

public class PropagateTask extends AbstractNetworkTask {

    private static final String PRIOR = "Prior";
    private static final String SCORE = "Score";

    /**
     * Threshold on the square root of norm2 of the change between successive score vectors;
     * MAX_ITERATIONS caps the loop when the threshold isn't reached.
     */
    private static final double EPSILON = 1.0e-3;
    private static final int MAX_ITERATIONS = 50;

    /**
     * Weight of the neighbour term, while 1-alpha weights the prior; with 0.5, an isolated node
     * with prior 1 settles at 0.5 after one round.
     */
    @Tunable(description = "Select an alpha:")
    public double alpha = 0.5;

    /**
     * Position in these lists is the index shared by the priors vector, the matrix rows and
     * columns, and the score write-back.
     */
    private final List<CyNode> nodes;
    private final List<CyEdge> edges;

    public PropagateTask(CyNetwork network) {
        super(network);
        nodes = network.getNodeList();
        edges = network.getEdgeList();
    }

    private DoubleMatrix1D getPriorsVector() {
        // This is Y.
        DoubleMatrix1D priors = new DenseDoubleMatrix1D(nodes.size());
        for (int i = 0; i < nodes.size(); i++) {
            CyNode node = nodes.get(i);
            CyRow nodeAttributes = network.getRow(node);
            Double prior = nodeAttributes.get(PRIOR, Double.class);
            // A missing prior counts as zero, so such a node gets score only from its neighbours.
            if (prior == null) {
                prior = 0.0; // Apply default: 0.0
            }
            priors.setQuick(i, prior);
        }
        return priors;
    }

    private DoubleMatrix2D calculateSimilarityMatrix() {
        // Strategy: Create a PPI Matrix(sparse); then add the values to rows
        // together to get the sums; then take all non-zero entries and divide by
        // sqrt(rowSum_i * rowSum_j).

        Map<CyNode, Integer> nodeIndices = new HashMap<CyNode, Integer>();
        // Maps each node to its list position so edges can be placed in the matrix.
        for (int i = 0; i < nodes.size(); i++) {
            nodeIndices.put(nodes.get(i), i);
        }

        // TODO: Ensure matrix size matches nodes contains all possible values
        // Build matrix, and rowSumMatrix
        final int dim = nodes.size();
        SparseDoubleMatrix2D matrix = new SparseDoubleMatrix2D(dim, dim);
        final DoubleMatrix1D rowSumMatrix = new DenseDoubleMatrix1D(dim);
        for (CyEdge edge : edges) {
            CyNode sourceNode = edge.getSource();
            CyNode targetNode = edge.getTarget();
            int sourceIndex = nodeIndices.get(sourceNode);
            int targetIndex = nodeIndices.get(targetNode);
            CyRow edgeAttributes = network.getRow(edge);
            // The edge's interaction text is read as its weight; text that doesn't parse,
            // including a null that makes parseDouble throw, falls back to 1.0.
            String probabilityString = edgeAttributes.get("interaction",
                    String.class);
            double probability;
            try {
                probability = Double.parseDouble(probabilityString);
            } catch (Exception ex) {
                // Don't have a valid score, default to binary
                probability = 1.0;
            }
            // Zero or negative weights leave no entry; both cells are set so the matrix stays
            // symmetric, and a later edge between the same pair overwrites an earlier one.
            if (probability > 0.0) {
                matrix.set(sourceIndex, targetIndex, probability);
                matrix.set(targetIndex, sourceIndex, probability);
            }
        }

        // Then, calculate the sum vector for rows
        // TODO: Make sure this sums values for non-zero entries in the whole row
        matrix.forEachNonZero(new IntIntDoubleFunction() {
            @Override
            public double apply(int row, int column, double value) {
                // Returning the value unchanged keeps the entry as it is while the sums
                // accumulate; with symmetry, each row sum is the total edge weight at that node.
                rowSumMatrix.setQuick(row, rowSumMatrix.getQuick(row) + value);
                return value;
            }
        });

        // Finally, divide the matrix non-zero entries by the denominator described above
        matrix.forEachNonZero(new IntIntDoubleFunction() {
            @Override
            public double apply(int row, int column, double value) {
                // Example: weights 1 and 2 at node i give a sum of 3, and neighbour j with only
                // the weight-2 edge has a sum of 2, so W(i,j) = 2/sqrt(6) ≈ 0.816. Every stored
                // entry is positive, so both sums are positive and the division never divides by
                // zero.
                double sqrtProduct = Math.sqrt(rowSumMatrix.getQuick(row)
                        * rowSumMatrix.getQuick(column));
                return value / sqrtProduct;
            }
        });

        return matrix;
    }

    private DoubleMatrix1D calculateScoresVector() {
        // Calculate Y.
        final DoubleMatrix1D Y = getPriorsVector();
        // Calculate W
        final DoubleMatrix2D W = calculateSimilarityMatrix();

        // We start with F(0) = Y.
        DoubleMatrix1D F_t = Y.copy();
        DoubleMatrix1D F_t_1;
        // We iterate on:
        // F(t+1) = alpha*W*F(t) + (1-alpha)*Y
        int iterations = 0;
        do {
            F_t_1 = F_t;
            // Passing null makes zMult allocate a new vector, so F_t_1 still holds the previous
            // round for the comparison below.
            F_t = W.zMult(F_t_1, null, alpha, 0, false); // F(t+1) = alpha*W*F(t)
            F_t.assign(Y, Functions.plusMult(1 - alpha)); // F(t+1) += (1-alpha)*Y
            // The loop test overwrites F_t_1 with F_t_1 minus F_t to measure the change; this is
            // harmless because F_t_1 is reassigned at the top of the next round.
            iterations++;

        } while (Math.sqrt(Algebra.DEFAULT.norm2(F_t_1.assign(F_t,
                Functions.minus))) >= EPSILON && iterations < MAX_ITERATIONS);
        return F_t;
    }

    public void run(final TaskMonitor taskMonitor) {
        CyTable nodesAttributes = network.getDefaultNodeTable();
        if (nodesAttributes.getColumn(PRIOR) == null) {
            // The column is created only when absent, with 1.0 as its default, so existing priors
            // are kept.
            nodesAttributes.createColumn(PRIOR, Double.class, true, 1.0);
        }
        if (nodesAttributes.getColumn(SCORE) == null) {
            nodesAttributes.createColumn(SCORE, Double.class, true);
        }
        DoubleMatrix1D scores = calculateScoresVector();
        // Index i follows the same order used to build the scores vector, so each score is written
        // to its own node.
        for (int i = 0; i < nodes.size(); i++) {
            CyNode node = nodes.get(i);
            CyRow nodeAttributes = network.getRow(node);
            double score = scores.getQuick(i);
            nodeAttributes.set(SCORE, score);
        }
    }
}
