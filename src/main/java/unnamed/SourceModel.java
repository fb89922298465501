package unnamed;

/**
 * The model that StreamModelLoader's wrapped loader takes.
 */
public interface SourceModel {
}
