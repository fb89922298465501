package unnamed;

/**
 * A unit of work that a WorkerTask runs.
 */
public interface Task {
}
