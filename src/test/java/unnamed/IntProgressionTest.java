/*
 * The progression that the string search steps through, counting down as well as up.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public final class IntProgressionTest
{
	@Test
	public void aDescendingProgressionIsNotEmpty()
	{
		final var down = new IntProgression(10, 0, -3);
		assertFalse(down.isEmpty());
		assertEquals(1, down.last);
		assertEquals(31 * 10 + 1, down.hashCode());
		assertNotEquals(new IntProgression(9, 0, -3), down);
		assertTrue(new IntProgression(0, 10, -3).isEmpty());
		assertEquals(new IntProgression(5, 1, 1), new IntProgression(0, 10, -3));
	}
}
