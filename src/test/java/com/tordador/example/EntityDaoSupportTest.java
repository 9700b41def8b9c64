/*
 * Runs the DAO operations of EntityDaoSupport against H2 through the example Spring context.
 * Before every test, seed empties the person and company tables and the TEST dictionary rows, then
 * saves one company and four persons, so the counts and orders asserted below rest on that data.
 * Calls that need an open persistence context run inside a TransactionTemplate built on the
 * injected transaction manager.
 */
package com.tordador.example;

import static org.junit.jupiter.api.Assertions.*;

import com.tordador.core.commons.EntityHelper;
import com.tordador.core.commons.ServicesFactory;
import com.tordador.core.entity.BaseDict;
import com.tordador.core.query.ListPropertyFilter;
import com.tordador.core.query.Page;
import com.tordador.core.query.PropertyFilter.MatchType;
import com.tordador.core.query.QueryResult;
import com.tordador.sys.session.IDict;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.JoinType;
import javax.validation.ConstraintViolationException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The DAO jobs, run through the example application's Spring context and H2.
 */
@SpringJUnitConfig({ ServicesFactory.class, ExampleConfig.class })
@DirtiesContext
class EntityDaoSupportTest {

	@Autowired
	PersonDao persons;
	@Autowired
	CompanyDao companies;
	@Autowired
	SysDictDao dicts;
	@Autowired
	PlatformTransactionManager transactionManager;
	@Autowired
	ConfigurableApplicationContext context;

	// Reset by seed before every test, so any test may change these rows, and their ids differ
	// from test to test.
	Person zhang, li, wang, nobody;
	Company acme;

	@BeforeEach
	void seed() {
		// Persons are deleted before companies so that no person row still points at a company
		// being removed. Only TEST dictionary rows are deleted, so the GB_XB and DEPT entries read
		// by later tests remain.
		persons.executeUpdate("DELETE FROM Person");
		companies.executeUpdate("DELETE FROM Company");
		dicts.executeUpdate("DELETE FROM SysDict WHERE ZDLB = 'TEST'");
		acme = companies.save(new Company("Acme"));
		zhang = new Person("Zhang San", 30, "1");
		zhang.setAddUserJgdm("100");
		li = new Person("Li Si", 25, "2");
		wang = new Person("Wang Wu", 41, "1");
		wang.setCompany(acme);
		// This person has neither age nor xb, which is what the ISNULL and ISNOTNULL filters and
		// the age conditions below leave in or out.
		nobody = new Person("Nobody", null, null);
		persons.saves(Arrays.asList(zhang, li, wang, nobody));
	}

	// Maps persons to names in list order, so assertions check both which rows came back and how
	// they were ordered.
	static List<String> names(List<Person> list) {
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = list.get(i).getName();
		}
		return Arrays.asList(names);
	}

	// Saves one TEST-category dictionary row with the given DM and returns it with its generated
	// id.
	SysDict dict(String dm) {
		SysDict dict = new SysDict();
		dict.setDM(dm);
		dict.setMC("name " + dm);
		dict.setZDLB("TEST");
		dict.setZDLBMC("test");
		return dicts.save(dict);
	}

	@Test
	void saveGeneratesIdsMergesAndValidates() {
		assertNotNull(zhang.getId());
		assertEquals(36, acme.getId().length());
		zhang.setAge(31);
		// Zhang already has an id, so this save updates the row and the reload shows age 31.
		persons.save(zhang);
		assertEquals(31, persons.findById(zhang.getId()).getAge());
		SysDict empty = new SysDict();
		empty.setDM("");
		// The DM set above fails bean validation, so save throws instead of inserting.
		assertThrows(ConstraintViolationException.class, () -> dicts.save(empty));
	}

	@Test
	void deletePhysicallyOrLogically() {
		TransactionTemplate tx = new TransactionTemplate(transactionManager);
		Long a = dict("a").getId(), b = dict("b").getId(), c = dict("c").getId(), d = dict("d").getId();
		Long e = dict("e").getId(), f = dict("f").getId();
		// delete and deletes take loaded entities, so each lookup and delete run in one
		// transaction. deleteById and deleteByIds are called outside one and return a boolean and
		// a row count.
		assertEquals(Boolean.TRUE, tx.execute(s -> dicts.delete(dicts.findById(a))));
		assertEquals(Boolean.TRUE, tx.execute(s -> dicts.deletes(dicts.findByIds(b, c))));
		assertTrue(dicts.deleteById(d));
		assertEquals(2, dicts.deleteByIds(e, f));
		assertEquals(0, dicts.getCount("WHERE e.ZDLB = 'TEST'", new Object[0]));

		// Person deletes are logical. An unknown id returns false. The deleted li is still found
		// by findById, with its delete status set.
		assertTrue(persons.deleteById(li.getId()));
		assertFalse(persons.deleteById(-1L));
		assertEquals(2, persons.deleteByIds(wang.getId(), nobody.getId()));
		assertTrue(persons.findById(li.getId()).isDeleteStatus());
		// findByFilters and findPagesByFilters leave out logically deleted rows, so only zhang
		// remains, while findFactByFilters still returns all four.
		assertEquals(Arrays.asList("Zhang San"), names(persons.findByFilters(new ListPropertyFilter())));
		assertEquals(1, persons.findPagesByFilters(new Page<Person>(), new ListPropertyFilter()).getTotalCount());
		assertEquals(4, persons.findFactByFilters(new ListPropertyFilter()).size());
	}

	@Test
	void executeJpqlAndNativeUpdates() {
		// JPQL updates take no parameters, positional ?n values from an array, or named values
		// from a map, and each returns the rows changed.
		assertEquals(4, persons.executeUpdate("UPDATE Person e SET e.piid = 'p'"));
		assertEquals(1, persons.executeUpdate("UPDATE Person e SET e.age = ?1 WHERE e.name = ?2", new Object[] { 26, "Li Si" }));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", "Li Si");
		assertEquals(1, persons.executeUpdate("UPDATE Person e SET e.age = e.age + 1 WHERE e.name = :name", params));
		// Worked example: the age is set to 26 and then raised by one through the named parameter,
		// giving 27.
		assertEquals(27, persons.findById(li.getId()).getAge());

		// Native updates use the table and column names, plain ? for the array form and :name for
		// the map form.
		assertEquals(4, persons.executeNativeUpdate("UPDATE EX_PERSON SET piid = 'q'"));
		assertEquals(1, persons.executeNativeUpdate("UPDATE EX_PERSON SET age = ? WHERE name = ?", new Object[] { 50, "Wang Wu" }));
		assertEquals(1, persons.executeNativeUpdate("UPDATE EX_PERSON SET age = age + 1 WHERE name = :name", params));
		// Li's age of 28 is 27 plus the native increment; wang's age was replaced outright with
		// 50.
		assertEquals(28, persons.findById(li.getId()).getAge());
		assertEquals(50, persons.findById(wang.getId()).getAge());
	}

	@Test
	void counts() {
		assertEquals(4, persons.getCount());
		assertEquals(2, persons.getCount("WHERE e.age > ?1", new Object[] { 28 }));
		assertEquals(1, persons.getCount("WHERE e.name = :name", Collections.<String, Object>singletonMap("name", "Li Si")));
		assertEquals(2, persons.getNativeCount("SELECT COUNT(*) FROM EX_PERSON WHERE xb = ?", new Object[] { "1" }));
		// A where clause naming an unknown property gives -1 rather than an exception.
		assertEquals(-1, persons.getCount("WHERE e.noSuchProperty = 1", new Object[0]));
	}

	@Test
	void lookups() {
		TransactionTemplate tx = new TransactionTemplate(transactionManager);
		// getReference gives an object whose name is read inside the same transaction.
		assertEquals("Li Si", tx.execute(s -> persons.getReference(li.getId()).getName()));
		assertNull(persons.findById(-1L));
		// The blank id between the two finds nothing, and the result holds zhang and li in that
		// order; with no ids at all the list is empty.
		assertEquals(Arrays.asList("Zhang San", "Li Si"), names(persons.findByIds(Person.class, zhang.getId(), " ", li.getId())));
		assertTrue(persons.findByIds().isEmpty());
		assertEquals(4, persons.findAll().size());
		assertEquals(zhang.getId(), persons.findUniqueByProperty("name", "Zhang San").getId());
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("age", 41);
		properties.put("company.name", "Acme");
		// All entries of the map must match, and a dotted key reaches through the company
		// association, so only wang qualifies.
		assertEquals(wang.getId(), persons.findUniqueByProperty(properties).getId());
		assertNull(persons.findUniqueByProperty("name", "Nobody Else"));
	}

	@Test
	void isUnique() {
		// With no id every existing match counts against uniqueness, while li's own id leaves li
		// out.
		assertFalse(persons.isUnique(null, "name", "Li Si"));
		assertTrue(persons.isUnique(li.getId(), "name", "Li Si"));
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("name", "Li Si");
		properties.put("age", 25);
		assertFalse(persons.isUnique(zhang.getId(), properties));
		Person copy = new Person("Li Si", 25, "2");
		// The entity forms take the names as a comma-separated string or a list. The unsaved copy
		// clashes with li, while li itself passes.
		assertFalse(persons.isUnique(copy, "name,age"));
		assertTrue(persons.isUnique(li, Arrays.asList("name", "age")));
	}

	@Test
	void findByFilters() {
		assertEquals(Arrays.asList("Li Si"), names(persons.findByFilters(new ListPropertyFilter().addFilter("name", "Li Si", MatchType.EQ))));
		// The text 30 is converted for the numeric comparison, and the two filters must both hold:
		// of the names containing an, only wang is over 30.
		ListPropertyFilter filter = new ListPropertyFilter().addFilter("name", "an", MatchType.LIKE).addFilter("age", "30", MatchType.GT);
		assertEquals(Arrays.asList("Wang Wu"), names(persons.findByFilters(filter)));
		filter = new ListPropertyFilter().addFilter("xb", Arrays.asList("2", "3"), MatchType.IN);
		assertEquals(Arrays.asList("Li Si"), names(persons.findByFilters(filter)));
		assertEquals(Arrays.asList("Nobody"), names(persons.findByFilters(new ListPropertyFilter().addFilter("age", MatchType.ISNULL))));
		// The array form pairs names, values and match types by position. Here the two EQ
		// conditions match different rows, and both come back, ordered by age descending.
		filter = new ListPropertyFilter().addFilter(new String[] { "name", "age" }, new Object[] { "Li Si", "41" },
				new MatchType[] { MatchType.EQ, MatchType.EQ }).setOrderBy("age").setOrder("desc");
		assertEquals(Arrays.asList("Wang Wu", "Li Si"), names(persons.findByFilters(filter)));
		filter = new ListPropertyFilter().addFilter("LIKE_name_OR_xb", "Si").setOrderBy("name");
		assertEquals(Arrays.asList("Li Si"), names(persons.findByFilters(filter)));
		filter = new ListPropertyFilter().addJoin(Company.class, "company", "c", JoinType.INNER).addFilter("c.name", "Acme", MatchType.EQ);
		assertEquals(Arrays.asList("Wang Wu"), names(persons.findFactByFilters(filter)));
	}

	@Test
	void paging() {
		// Worked example: four persons at 3 per page make 2 pages, and page 2 ordered by name
		// holds only the last name, zhang's.
		Page<Person> page = new Page<Person>(3);
		page.setPageNo(2);
		page.setOrderBy("name");
		page = persons.findPages(page);
		assertEquals(4, page.getTotalCount());
		assertEquals(2, page.getTotalPages());
		assertEquals(Arrays.asList("Zhang San"), names(page.getResult()));
		// Page 5 is past the end of the three rows with an age, so the page number falls back to 1
		// instead of giving an empty page.
		page.setPageNo(5);
		page = persons.findPagesByFilters(page, new ListPropertyFilter().addFilter("age", MatchType.ISNOTNULL));
		assertEquals(1, page.getPageNo());
		assertEquals(Arrays.asList("Li Si", "Wang Wu", "Zhang San"), names(page.getResult()));

		LinkedHashMap<String, String> byAge = new LinkedHashMap<String, String>();
		byAge.put("age", "desc");
		// The total is the 3 persons over 20 from the given query; page size 2 and the
		// age-descending order then give wang and zhang.
		page = persons.getPageData(1, 2, "SELECT e FROM Person e WHERE e.age > ?1", new Object[] { 20 }, byAge);
		assertEquals(3, page.getTotalCount());
		assertEquals(Arrays.asList("Wang Wu", "Zhang San"), names(page.getResult()));
		page = persons.getPageData(2, 2, "SELECT e FROM Person e WHERE e.age > :age", Collections.<String, Object>singletonMap("age", 20), byAge);
		assertEquals(Arrays.asList("Li Si"), names(page.getResult()));

		// getScrollData takes a first-row offset. Offset 1 with 2 rows in age-descending order
		// skips wang and returns zhang and li, while the total still counts all four.
		QueryResult<Person> scroll = persons.getScrollData(1, 2, byAge);
		assertEquals(4, scroll.getTotalrecord());
		assertEquals(Arrays.asList("Zhang San", "Li Si"), names(scroll.getResultlist()));
		assertEquals(4, persons.getScrollData(-1, 2).getResultlist().size());
		assertEquals(1, persons.getScrollData(0, 5, "WHERE e.xb = :xb", Collections.<String, Object>singletonMap("xb", "2")).getTotalrecord());
		assertEquals(2, persons.getScrollData(0, 1, "WHERE e.xb = ?1", new Object[] { "1" }).getTotalrecord());
		assertEquals(4, persons.getScrollData().getResultlist().size());
	}

	@Test
	void nativePaging() {
		String sql = "SELECT name, age FROM EX_PERSON WHERE age > ? ORDER BY age";
		// With rows ordered by age, offset 1 of the three persons over 20 skips li and leaves
		// zhang; each row is an Object array of the selected columns.
		QueryResult<Object[]> rows = persons.getScrollDataByNative(sql, new Object[] { 20 }, 1, 1, null);
		assertEquals(3, rows.getTotalrecord());
		assertEquals(Arrays.asList("Zhang San", 30), Arrays.asList(rows.getResultlist().get(0)));
		Page<Object[]> page = persons.getPageDataByNative("SELECT name FROM EX_PERSON WHERE xb = :xb", 1, 5,
				Collections.<String, Object>singletonMap("xb", "1"), null);
		assertEquals(2, page.getTotalCount());
		assertEquals(2, page.getResult().size());
		// Page 9 is beyond the 2 pages of 2 rows, so it falls back to page 1 with two rows.
		page = persons.getPageDataByNative(sql, 9, 2, new Object[] { 20 });
		assertEquals(1, page.getPageNo());
		assertEquals(2, page.getResult().size());
	}

	@Test
	void maxValueAndIncrement() {
		assertEquals(41, persons.getMaxValue("age").intValue());
		assertEquals(30, persons.getMaxValue("age", "WHERE e.xb = ?1 AND e.age < ?2", new Object[] { "1", 40 }).intValue());
		// No matching row gives 0 instead of null.
		assertEquals(0, persons.getMaxValue("age", "WHERE e.name = ?1", new Object[] { "none" }).intValue());
		// Worked example: 25, plus 1 by default, plus the step of 10, makes 36; an unknown id
		// returns false.
		assertTrue(persons.increment(li.getId(), "age"));
		assertTrue(persons.increment(li.getId(), "age", 10));
		assertEquals(36, persons.findById(li.getId()).getAge());
		assertFalse(persons.increment(-1L, "age"));
	}

	@Test
	void nativeQueries() {
		List<Object[]> rows = persons.nativeQuery("SELECT name, age FROM EX_PERSON ORDER BY age");
		assertEquals(4, rows.size());
		rows = persons.nativeQuery("SELECT name, age FROM EX_PERSON WHERE age > ?", new Object[] { 40 });
		assertEquals(Arrays.asList("Wang Wu", 41), Arrays.asList(rows.get(0)));
		assertEquals(1, persons.nativeQuery("SELECT name FROM EX_PERSON WHERE age = ?", new Object[] { 25 }).size());
		assertEquals(2, persons.nativeQuery("SELECT name FROM EX_PERSON WHERE xb = :xb", Collections.<String, Object>singletonMap("xb", "1")).size());
		// The entity form takes the class and a where clause and maps rows to Company; ?, ?1 and
		// :name placeholders all work.
		assertEquals(1, companies.nativeQuery(Company.class, "WHERE name = ?", new Object[] { "Acme" }).size());
		assertEquals("Acme", companies.nativeQuery(Company.class, "WHERE name LIKE ?1", new Object[] { "Ac%" }).get(0).getName());
		assertEquals("Acme", companies.nativeQuery(Company.class, "WHERE name = :name", Collections.<String, Object>singletonMap("name", "Acme")).get(0).getName());
	}

	@Test
	void dictionaryNamesFromSettings() {
		Page<Person> page = new Page<Person>();
		page.setOrderBy("age");
		// The results carry names filled from the dictionary settings. Ordered by age, li comes
		// first and zhang second, and zhang's AddUserJgdm code also gets a name.
		List<Person> result = persons.findPagesByFilters(page, new ListPropertyFilter().addFilter("age", MatchType.ISNOTNULL)).getResult();
		assertEquals("女", result.get(0).getXbmc());
		assertEquals("男", result.get(1).getXbmc());
		assertEquals("总部", result.get(1).getAddUserJgdmmc());
	}

	@Test
	void dictionaryNamesFromIDictBean() {
		ConfigurableListableBeanFactory factory = context.getBeanFactory();
		// The bean answers every list name with a single code 1 named after the list. The DAO
		// created after registering it gives zhang's xb the name GB_XB one.
		factory.registerSingleton("dict", (IDict) name -> Collections.singletonList(new BaseDict("1", name + " one")));
		PersonDao withDict = factory.createBean(PersonDao.class);
		Person first = withDict.findPagesByFilters(new Page<Person>(), new ListPropertyFilter().addFilter("name", "Zhang San", MatchType.EQ)).getResult().get(0);
		assertEquals("GB_XB one", first.getXbmc());
		// Code 100 is not in the list the bean returns, so that name stays null.
		assertNull(first.getAddUserJgdmmc());
	}

	@Test
	void cachedEntityQueries() {
		assertTrue(EntityHelper.isCacheable(SysDict.class));
		assertFalse(EntityHelper.isCacheable(Person.class));
		// SysDict is cacheable, and its scroll and page queries still return the four GB_XB and
		// DEPT rows and the two GB_XB ones.
		assertEquals(4, dicts.getScrollData(0, 10, "WHERE e.ZDLB IN ('GB_XB', 'DEPT')", new Object[0]).getResultlist().size());
		assertEquals(2, dicts.getPageData(1, 10, "SELECT e FROM SysDict e WHERE e.ZDLB = ?1", new Object[] { "GB_XB" }).getTotalCount());
	}
}
