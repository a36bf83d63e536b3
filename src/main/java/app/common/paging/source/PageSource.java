/*
 * Implemented by whatever is paged; PageWindowCalculator reads and checks both values.
 */
package app.common.paging.source;

/** What is paged: how many items there are and how many a page holds. */
public interface PageSource {
    int getTotalCount();

    int getPageSize();
}
