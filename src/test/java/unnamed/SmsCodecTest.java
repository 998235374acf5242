package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The SMS answer rules: two-character numbers and segments i of n from one sender. */
public class SmsCodecTest {

	@Test
	public void twoCharacterNumbersRoundTripAndRejectBadInput() throws Exception {
		for (int v = 0; v <= 0xfff; v++)
			assertEquals(v, SmallIntCodec.decode(SmallIntCodec.encode(v)));
		assertEquals("aa", SmallIntCodec.encode(0));
		assertEquals("ak", SmallIntCodec.encode(10));
		assertEquals(";;", SmallIntCodec.encode(4095));
		assertEquals(51, CharCodec.toValue('Z'));
		assertEquals('0', CharCodec.toChar(52));
		String[] bad = { null, "a", "a!", " a", "<a" };
		for (int i = 0; i < bad.length; i++)
			try { SmallIntCodec.decode(bad[i]); fail("decoded " + bad[i]); } catch (InvalidInputException expected) { }
		int[] out = { -1, 4096 };
		for (int i = 0; i < out.length; i++)
			try { SmallIntCodec.encode(out[i]); fail("encoded " + out[i]); } catch (InvalidInputException expected) { }
		try { CharCodec.toChar(64); fail(); } catch (InvalidInputException expected) { }
	}

	@Test
	public void consistentOnlyWhenAllSegmentsFromOneSenderArrived() {
		int[] counts = { 1, 3, 10 };
		for (int c = 0; c < counts.length; c++) {
			int n = counts[c];
			SequenceBuffer buffer = new SequenceBuffer();
			for (int i = n; i >= 1; i--) {
				assertFalse("n=" + n + " before " + i, buffer.isSequenceConsistent());
				buffer.store(i, n, i == 1 && n > 1 ? "sms://6666" : "sms://5555", new byte[] { (byte) i });
			}
			assertEquals("n=" + n + " with a mixed sender", n == 1, buffer.isSequenceConsistent());
			buffer.store(1, n, "sms://5555", new byte[] { 1 });
			assertTrue("n=" + n, buffer.isSequenceConsistent());
			buffer.reset();
			assertFalse(buffer.isSequenceConsistent());
		}
	}
}
