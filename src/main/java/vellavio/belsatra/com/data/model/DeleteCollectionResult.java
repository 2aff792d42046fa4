package vellavio.belsatra.com.data.model;

/** The answer to a collection's deletion: the API sends no content (204). */
public class DeleteCollectionResult {
}
