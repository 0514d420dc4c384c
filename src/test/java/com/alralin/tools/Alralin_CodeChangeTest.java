package com.alralin.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Alralin_CodeChangeTest {

	@Test
	public void turnsEscapesIntoCharactersAndLeavesOtherTextAlone() {
		assertEquals("{\"message\":\"没有找到\"}",
				Alralin_CodeChange.unicodeToUtf8("{\"message\":\"\\u6ca1\\u6709\\u627e\\u5230\"}"));
		assertEquals("plain text, 中文 \\u12 \\uzzzz", Alralin_CodeChange.unicodeToUtf8("plain text, 中文 \\u12 \\uzzzz"));
	}
}
