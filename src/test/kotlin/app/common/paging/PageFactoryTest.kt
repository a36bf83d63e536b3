/*
 * Tests PageFactory against a PageSource built from a fixed total and page size. It checks page
 * bounds and neighbour flags, the rejection of page numbers below one, and that other failures
 * reach the caller wrapped in PageException.
 */
package app.common.paging

import app.common.paging.source.PageSource
import app.common.paging.source.factory.PageFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class PageFactoryTest {
    private fun source(total: Int, pageSize: Int) = object : PageSource {
        override fun getTotalCount() = total
        override fun getPageSize() = pageSize
    }

    @Test
    fun pagesOfASource() {
        val first = PageFactory.create(source(25, 10), 1)
        // 25 items in pages of 10: page 1 starts at 0 and holds 10 items, with no previous page
        // and a next one.
        assertEquals(listOf(0, 10, false, true), listOf(first.start, first.size, first.hasPrevious(), first.hasNext()))
        val last = PageFactory.create(source(25, 10), 3)
        // Page 3 starts at (3 - 1) * 10 = 20 and holds the remaining 25 - 20 = 5 items, so there
        // is no next page.
        assertEquals(listOf(20, 5, true, false), listOf(last.start, last.size, last.hasPrevious(), last.hasNext()))
    }

    @Test
    fun pageNumberBelowOneIsRejectedWithTheBundledMessage() {
        try {
            PageFactory.create(source(25, 10), 0)
            fail()
        } catch (e: IllegalArgumentException) {
            // The message is compared word for word, so rewording it breaks this test. This check
            // is expected as IllegalArgumentException, not as PageException.
            assertEquals("The page number must be greater than or equal to 1", e.message)
        }
    }

    @Test
    fun failuresInsideReachTheCallerAsPageException() {
        try {
            // A page size of 0 must fail inside the factory, and the cause's message must mention
            // page size.
            PageFactory.create(source(25, 0), 1)
            fail()
        } catch (e: PageException) {
            assertTrue(e.cause!!.message!!.contains("page size"))
        }
        val failing = object : PageSource {
            override fun getTotalCount(): Int = throw IllegalStateException("gone")
            override fun getPageSize() = 10
        }
        try {
            PageFactory.create(failing, 1)
            fail()
        } catch (e: PageException) {
            // An exception thrown by the source itself is wrapped exactly once: the cause is the
            // source's own exception, not a nested PageException.
            assertFalse(e.cause is PageException)
            assertEquals("gone", e.cause!!.message)
        }
    }
}
