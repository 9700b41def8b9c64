/*
 * Tests the Utils helpers that cut JPQL text apart. Also tests the path by which a
 * ListPropertyFilter turns into conditions on a QueryBuilder: the joins are written first, then
 * the filters in the order they were added, with text values converted to each property's type.
 * The last test covers the page-window sums of WebTool.
 */
package com.tordador.core.query;

import static org.junit.jupiter.api.Assertions.*;

import com.tordador.core.query.PropertyFilter.MatchType;
import com.tordador.example.Company;
import com.tordador.example.Person;

import java.util.Arrays;
import java.util.Collections;

import javax.persistence.criteria.JoinType;

import org.junit.jupiter.api.Test;

class UtilsTest {

	@Test
	void removesSelectOrdersAndJoins() {
		// Only the outer select list is cut; the same subquery in the where clause stays.
		assertEquals("from t where a = (select max(b) from u)",
				Utils.removeSelect("select (select max(b) from u) from t where a = (select max(b) from u)"));
		assertEquals("SELECT e FROM Person e ", Utils.removeOrders("SELECT e FROM Person e ORDER BY e.name"));
		assertEquals("where c.name = ?1", Utils.removeJoin("INNER JOIN e.company c where c.name = ?1"));
		// A null input gives an empty string, not an exception.
		assertEquals("", Utils.removeJoin(null));
	}

	@Test
	void buildsOrderByFromCheckedKeys() {
		// An empty direction leaves just the aliased property. A key with a semicolon is refused,
		// as is the direction up.
		assertEquals(" order by  e.name desc, e.id ", Utils.buildOrderby(new java.util.LinkedHashMap<String, String>() {
			{
				put("name", "desc");
				put("id", "");
			}
		}));
		assertThrows(IllegalArgumentException.class, () -> Utils.buildOrderby(Collections.singletonMap("name;drop", "asc")));
		assertThrows(IllegalArgumentException.class, () -> Utils.buildOrderby(Collections.singletonMap("name", "up")));
	}

	@Test
	void turnsFiltersIntoJpqlWithTypedParameters() {
		// GT_age and LIKE_name_OR_xb carry the match type and the properties in the key itself.
		// The OR key gives a bracketed group in which each property gets its own parameter with
		// the same value.
		ListPropertyFilter filters = new ListPropertyFilter().addJoin(Company.class, "company", "c", JoinType.INNER)
				.addFilter("GT_age", "28").addFilter("LIKE_name_OR_xb", "Si").addFilter("c.name", "Acme", MatchType.EQ)
				.addFilter("xb", Arrays.asList("1", "2"), MatchType.IN).addFilter("addTime", "2026-12-17", MatchType.GE);
		filters.addFilterOfInternal("age", "id", MatchType.LT);
		QueryBuilder builder = new QueryBuilder(Person.class, "", "e");
		Utils.buildFilter(Person.class, builder, filters);
		assertEquals("INNER JOIN  e.company c  where e.age > ?1 and (  e.name like ?2 or  e.xb like ?3 )  and c.name = ?4"
				+ " and e.xb in(?5,?6)  and e.addTime >= ?7 and e.age <  e.id", builder.getQueryString());
		Object[] parameters = builder.getParameters();
		// The value 28 came in as text and leaves as an integer because age is numeric; the
		// addTime text likewise becomes a java.util.Date.
		assertEquals(Arrays.asList(28, "%Si%", "%Si%", "Acme", "1", "2"), Arrays.asList(parameters).subList(0, 6));
		assertTrue(parameters[6] instanceof java.util.Date);
		// BETWEEN needs two bounds, so a single value is refused when the filter is added, before
		// any query is built.
		assertThrows(IllegalArgumentException.class, () -> new ListPropertyFilter().addFilter("BETWEEN_age", "1"));
	}

	@Test
	void keepsTheJoinAliasInSharedValueOrGroupsAndSkipsEmptyListsAndNonTextLikes() {
		// The empty IN list and the LIKE on numeric age are dropped. The c.name inside the OR key
		// keeps its join alias instead of taking e.
		ListPropertyFilter filters = new ListPropertyFilter().addJoin(Company.class, "company", "c", JoinType.LEFT)
				.addFilter("xb", Collections.emptyList(), MatchType.IN).addFilter("LIKE_age", "3")
				.addFilter("LIKE_name_OR_c.name", "Ac");
		QueryBuilder builder = new QueryBuilder(Person.class, "", "e");
		Utils.buildFilter(Person.class, builder, filters);
		assertEquals("LEFT JOIN  e.company c  where (  e.name like ?1 or  c.name like ?2 ) ", builder.getQueryString());
		assertEquals(Arrays.asList("%Ac%", "%Ac%"), Arrays.asList(builder.getParameters()));
	}

	@Test
	void centersPageIndexWithinTotalPages() {
		// Worked example: a window of 10 around page 7 of 20 gives pages 3 to 12. With only 3
		// pages, a window of 5 shrinks to 1 to 3, and at page 19 of 20 it shifts back to 16 to 20.
		PageIndex index = WebTool.getPageIndex(10, 7, 20);
		assertEquals(3, index.getStartindex());
		assertEquals(12, index.getEndindex());
		index = WebTool.getPageIndex(5, 2, 3);
		assertEquals(1, index.getStartindex());
		assertEquals(3, index.getEndindex());
		index = WebTool.getPageIndex(5, 19, 20);
		assertEquals(16, index.getStartindex());
		assertEquals(20, index.getEndindex());
	}
}
