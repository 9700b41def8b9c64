/*
 * Checks that PersonService holds the same PersonDao bean that Spring injects and that its calls
 * pass through to it. The calls cover saving, counting, uniqueness, paging with dictionary names,
 * logical delete and max value. It empties EX_PERSON natively first, so every count covers only
 * its own two rows.
 */
package com.tordador.example;

import static org.junit.jupiter.api.Assertions.*;

import com.tordador.core.commons.ServicesFactory;
import com.tordador.core.query.ListPropertyFilter;
import com.tordador.core.query.Page;
import com.tordador.core.query.PropertyFilter.MatchType;

import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

@SpringJUnitConfig({ ServicesFactory.class, ExampleConfig.class })
class GeneralServiceImplTest {

	@Autowired
	PersonService service;
	@Autowired
	PersonDao dao;

	@Test
	void serviceReachesItsDaoThroughServicesFactory() {
		assertSame(dao, service.getDefaultDAO());
		service.executeNativeUpdate("DELETE FROM EX_PERSON");
		Person qian = service.save(new Person("Qian Ba", 33, "2"));
		service.saves(Arrays.asList(new Person("Zhou Jiu", 35, "1")));
		assertEquals("Qian Ba", service.findById(qian.getId()).getName());
		assertEquals(2, service.getCount());
		assertFalse(service.isUnique(null, "name", "Qian Ba"));
		// Only qian is under 34, and one row per page returns it with its xb name filled in.
		Page<Person> page = service.findPagesByFilters(new Page<Person>(1), new ListPropertyFilter().addFilter("age", "34", MatchType.LT));
		assertEquals("女", page.getResult().get(0).getXbmc());
		// After the logical delete only the other person is returned, and the max age is his 35.
		service.LogicDeleteById(qian.getId());
		assertEquals(1, service.findByFilters(new ListPropertyFilter()).size());
		assertEquals(35, service.getMaxValue("age").intValue());
	}
}
