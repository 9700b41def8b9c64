/*
 * Traces the query text and parameter array that QueryBuilder produces for each kind of append.
 * Each value becomes a positional ?n numbered in the order parameters are added. The first
 * condition opens with where and each later one with and. A condition with nothing to compare adds
 * neither text nor a parameter. The tests also show when the alias is put in front of a property
 * and when the property is left as written.
 */
package com.tordador.core.query;

import static org.junit.jupiter.api.Assertions.*;

import com.tordador.core.query.PropertyFilter.MatchType;
import com.tordador.example.Person;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class QueryBuilderTest {

	@Test
	void appendsConditionsWithNumberedParameters() {
		QueryBuilder builder = new QueryBuilder(Person.class, "SELECT e FROM Person e", "e");
		builder.appendLike("name", "an");
		// The blank LIKE value adds nothing, so the next parameter is still ?2.
		builder.appendLike("name", " ");
		builder.appendEquals("xb", Arrays.<Object>asList("1", "2"), true);
		builder.appendEquals("piid", "", true);
		builder.appendComparison("age", MatchType.IN, Arrays.asList(20, 30));
		builder.appendComparison("company.name", MatchType.ISNULL, null);
		builder.appendBetween("age", 1, 9, false);
		// Two properties are compared here, so both sides get the alias and no parameter is used.
		builder.appendComparisonOfInternal("age", MatchType.GE, "id");
		// A name holding a function call gets no alias prefix, and LIKER puts the wildcard only at
		// the end: zh becomes zh%.
		builder.appendComparison("lower(name)", MatchType.LIKER, "zh");
		// The IN list of two values opens ?4 and ?5, and the between bounds 1 and 9 take ?6 and ?7
		// as a strict greater-than and less-than pair.
		assertEquals("SELECT e FROM Person e where e.name like ?1 and ( e.xb = ?2 or e.xb = ?3) and e.age in(?4,?5) "
				+ " and e.company.name IS NULL and e.age > ?6 and e.age < ?7 and e.age >=  e.id and lower(name) like ?8",
				builder.getQueryString());
		assertEquals(Arrays.asList("%an%", "1", "2", 20, 30, 1, 9, "zh%"), Arrays.asList(builder.getParameters()));
	}

	@Test
	void lowersTheAliasedNameAndSkipsEmptyListsAndNonTextLikes() {
		QueryBuilder builder = new QueryBuilder("select u from User u", "u");
		// The empty IN list adds no condition, so the LIKE below becomes the first one and opens
		// the where clause.
		builder.appendComparison("xb", MatchType.IN, Collections.emptyList());
		builder.appendLikeIgnoreCase("name", "LiLei");
		builder.appendComparison("age", MatchType.GT, 28);
		assertEquals("select u from User u where lower(u.name) like ?1 and u.age > ?2", builder.getQueryString());
		assertEquals(Arrays.asList("%lilei%", 28), Arrays.asList(builder.getParameters()));
		QueryBuilder typed = new QueryBuilder(Person.class, "", "e");
		typed.appendComparison("xb", MatchType.NOTIN, Collections.emptyList());
		typed.appendEqualsIgnoreCase("name", "Li Si", true);
		assertEquals(" where lower(e.name) = ?1", typed.getQueryString());
		assertEquals("li si", typed.getParameters()[0]);
		QueryBuilder disjunction = new QueryBuilder("", "e");
		// A LIKE on a number adds nothing, so the EQ below is the only condition and the result
		// holds no or.
		disjunction.appendDisjunction("age", MatchType.LIKE, 3);
		disjunction.appendDisjunction("name", MatchType.EQ, "Li Si");
		assertEquals(" e.name = ?1", disjunction.getQueryString());
		assertEquals(Arrays.asList("Li Si"), Arrays.asList(disjunction.getParameters()));
	}

	@Test
	void refusesNullTestsBetweenProperties() {
		QueryBuilder builder = new QueryBuilder("", "e");
		// ISNULL has no second side, so pairing it with another property throws.
		assertThrows(IllegalStateException.class, () -> builder.appendComparisonOfInternal("a", MatchType.ISNULL, "b"));
		// Numbering starts after the 3 given here, so the first parameter is ?4; with no alias
		// given, the property is left bare.
		QueryBuilder numbered = new QueryBuilder(3);
		numbered.appendComparison("a", MatchType.NE, 1);
		assertEquals(" where a <> ?4", numbered.getQueryString());
	}
}
