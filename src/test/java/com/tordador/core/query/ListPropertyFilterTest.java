/*
 * Checks two rules of ListPropertyFilter: each join or fetch needs its own alias, and the order-by
 * and order lists are split on commas and paired one to one. Directions are lowercased, and any
 * direction other than asc or desc is refused.
 */
package com.tordador.core.query;

import static org.junit.jupiter.api.Assertions.*;

import com.tordador.example.Company;

import javax.persistence.criteria.JoinType;

import org.junit.jupiter.api.Test;

class ListPropertyFilterTest {

	@Test
	void joinsNeedFreeAliases() {
		ListPropertyFilter filter = new ListPropertyFilter().addJoin(Company.class, "company", "c", JoinType.LEFT);
		assertEquals("LEFT JOIN  e.company c ", filter.getAssociationEntityClassByAliasName("c").toString(" e."));
		// Alias c is already taken by the join above, so a fetch under that alias is refused even
		// though it names the same association.
		assertThrows(IllegalArgumentException.class, () -> filter.addFetch(Company.class, "company", "c", JoinType.LEFT));
		assertThrows(IllegalArgumentException.class, () -> filter.addJoin(Company.class, "company", "", JoinType.LEFT));
		filter.addFetch(Company.class, "company", "f", JoinType.INNER);
		assertEquals("INNER JOIN FETCH  e.company f ", filter.getAssociationEntityClassByAliasName("f").toString(" e."));
	}

	@Test
	void buildsOrderListsAndRefusesBadDirections() {
		ListPropertyFilter filter = new ListPropertyFilter();
		assertTrue(filter.getOrderByList().isEmpty());
		filter.setOrderBy("name,id").setOrder("DESC,asc");
		assertEquals("{name=desc, id=asc}", filter.getOrderByList().toString());
		assertThrows(IllegalArgumentException.class, () -> filter.setOrder("up"));
		filter.setOrder("asc");
		// The single direction no longer pairs with the two properties; setOrder accepts it, and
		// the mismatch only throws when the list is built.
		assertThrows(IllegalArgumentException.class, filter::getOrderByList);
	}
}
