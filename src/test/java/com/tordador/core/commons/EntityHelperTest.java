/*
 * Checks that entityToString prints a field hidden by a subclass once for each declaring class.
 */
package com.tordador.core.commons;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class EntityHelperTest {

	static class Base {
		String name = "base";
	}

	static class Sub extends Base {
		String name = "sub";
	}

	@Test
	void printsHiddenFieldsWithTheirOwnValues() {
		// Subclass fields come first, each showing the value of its own declaration.
		assertEquals("Sub[name=sub, name=base]", EntityHelper.entityToString(new Sub()));
	}
}
