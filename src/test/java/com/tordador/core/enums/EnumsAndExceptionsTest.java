/*
 * Pins code lookups on EAclLevel and ERightCode, including their null defaults and toString codes.
 * It also pins the string form of BaseException and BusinessException with and without a cause.
 */
package com.tordador.core.enums;

import static org.junit.jupiter.api.Assertions.*;

import com.tordador.core.exception.BaseException;
import com.tordador.core.exception.BusinessException;

import org.junit.jupiter.api.Test;

class EnumsAndExceptionsTest {

	@Test
	void looksUpAclLevelsAndRightCodes() {
		assertEquals(EAclLevel.BLACK, EAclLevel.getValue("3"));
		// A null code maps to the default constant, RESTRICTE here and NO_PERMISSION for rights.
		assertEquals(EAclLevel.RESTRICTE, EAclLevel.getValue(null));
		assertEquals("2", EAclLevel.RESTRICTE.toString());
		assertEquals(ERightCode.ALL_PERMISSION, ERightCode.getValue("4"));
		assertEquals(ERightCode.NO_PERMISSION, ERightCode.getValue(null));
		assertEquals("4", ERightCode.ALL_PERMISSION.toString());
		// An out-of-range code raises ArrayIndexOutOfBoundsException instead of returning a
		// default.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> ERightCode.getValue("5"));
	}

	@Test
	void exceptionsPutTheUserMessageFirst() {
		IllegalStateException cause = new IllegalStateException("disk full");
		BaseException base = new BaseException("保存失败", cause);
		assertSame(cause, base.getCause());
		// With a cause, the user message comes first, followed by a newline and " null".
		assertTrue(base.toString().startsWith("保存失败\n null"));
		// Without a cause, toString keeps the standard "ClassName: message" form.
		assertEquals(BaseException.class.getName() + ": plain", new BaseException("plain").toString());
		BusinessException business = new BusinessException("余额不足", cause);
		assertTrue(business.toString().startsWith("余额不足\n null"));
		assertEquals(BusinessException.class.getName() + ": plain", new BusinessException("plain").toString());
	}
}
