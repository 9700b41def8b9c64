/*
 * Spring JUnit tests that rebuild a fixed department tree before each test and check tree upkeep
 * through DeptService and its DAO. buildTree fills the Dept fields every test reads. Two helpers
 * turn nodes into strings: one into "name:index" entries, the other into comma-terminated id lists
 * in the stored parentids format. The tests check depth, parentids, names, index and leaf flags
 * after saving, deleting, moving, sorting and copying nodes, and that queries joined through
 * children count each node once.
 */
package com.tordador.example;

import static org.junit.jupiter.api.Assertions.*;

import com.tordador.core.commons.ServicesFactory;
import com.tordador.core.exception.BaseException;
import com.tordador.core.query.ListPropertyFilter;
import com.tordador.core.query.PropertyFilter.MatchType;
import com.tordador.core.query.QueryResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.persistence.criteria.JoinType;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * The tree jobs, run through the example's tree service. The tree: root (a, b (b1, b2 (b21)), c).
 */
@SpringJUnitConfig({ ServicesFactory.class, ExampleConfig.class })
class TreeEntityDaoSupportTest {

	@Autowired
	DeptService depts;

	Dept root, a, b, c, b1, b2, b21;

	@BeforeEach
	void buildTree() {
		// Parent links are cleared first so the DELETE cannot fail on a row that still points at
		// its parent.
		depts.executeNativeUpdate("UPDATE EX_DEPT SET c_parent = NULL");
		depts.executeNativeUpdate("DELETE FROM EX_DEPT");
		// A node saved without a parent id becomes a root of depth 0; each later save appends to
		// its parent's children, so a, b and c get indexes 0, 1 and 2.
		root = depts.saveNode(new Dept("root"));
		a = depts.saveNode(root.getId(), new Dept("a"));
		b = depts.saveNode(root.getId(), new Dept("b"));
		c = depts.saveNode(root.getId(), new Dept("c"));
		b1 = depts.saveNode(b.getId(), new Dept("b1"));
		// b2 is attached by setting its parent object rather than passing a parent id, so both
		// ways into saveNode are exercised.
		Dept node = new Dept("b2");
		node.setParent(b);
		b2 = depts.saveNode(node);
		b21 = depts.saveNode(b2.getId(), new Dept("b21"));
	}

	Dept load(Dept dept) {
		return depts.findById(dept.getId());
	}

	// Each entry pairs name and stored sibling index, so one list check covers both order and
	// numbering, e.g. a:0, b:1, c:2.
	static List<String> names(List<Dept> list) {
		List<String> names = new ArrayList<String>();
		for (Dept dept : list) {
			names.add(dept.getName() + ":" + dept.getIndex());
		}
		return names;
	}

	// Every id is followed by a comma, so root and b give "rootId,bId,", and no arguments give the
	// empty string stored on root.
	String ids(Dept... nodes) {
		StringBuilder ids = new StringBuilder();
		for (Dept node : nodes) {
			ids.append(node.getId()).append(',');
		}
		return ids.toString();
	}

	@Test
	void saveUnderAParentSetsTheTreeFields() {
		Dept saved = load(b21);
		assertEquals(3, saved.getDepth());
		assertEquals(ids(root, b, b2), saved.getParentids());
		assertEquals("root,b,b2,", saved.getNames());
		assertTrue(saved.isLeaf());
		assertEquals(0, saved.getIndex());
		assertEquals(1, load(b2).getIndex());
		assertFalse(load(b2).isLeaf());
		assertEquals(0, load(root).getDepth());
		assertEquals("", load(root).getParentids());
		// Two unsaved nodes with the same name are unequal, so remove matches only the instance
		// itself.
		Dept unsaved = new Dept("d");
		assertTrue(new ArrayList<Dept>(Arrays.asList(new Dept("d"), unsaved)).remove(unsaved));
		assertNotEquals(new Dept("d"), unsaved);
	}

	@Test
	void deleteRemovesTheSubtree() {
		// Deleting b2 marks its child b21 as deleted too, leaving b1 as b's only child at index 0;
		// once b1 goes as well, b becomes a leaf, and an unknown id gives false.
		assertTrue(depts.deleteNodeById(b2.getId()));
		assertTrue(load(b21).isDeleteStatus());
		assertEquals(Arrays.asList("b1:0"), names(depts.findChildrensByPid(b.getId())));
		assertTrue(depts.deleteNode(b1));
		assertTrue(load(b).isLeaf());
		assertFalse(depts.deleteNodeById(-1L));
	}

	@Test
	void deleteRenumbersTheSiblingsLeft() {
		// Removing a at index 0 shifts b and c down to 0 and 1, and a new child then takes the
		// next index, 2.
		assertTrue(depts.deleteNodeById(a.getId()));
		assertEquals(Arrays.asList("b:0", "c:1"), names(depts.findChildrensByPid(root.getId())));
		depts.saveNode(root.getId(), new Dept("d"));
		assertEquals(Arrays.asList("b:0", "c:1", "d:2"), names(depts.findChildrensByPid(root.getId())));
	}

	@Test
	void saveNodeKeepsAnEditedNodeInPlaceAndMovesItWithItsSubtree() {
		// Saving an edited node under its current parent keeps its index 1 and rewrites the names
		// path stored on its descendants.
		Dept edited = load(b);
		edited.setName("B");
		depts.saveNode(root.getId(), edited);
		assertEquals(Arrays.asList("a:0", "B:1", "c:2"), names(depts.findChildrensByPid(root.getId())));
		assertEquals("root,B,b2,", load(b21).getNames());

		// Saving b under c moves its subtree: root's children close the gap, b gets index 0 under
		// c, and b21's depth goes from 3 to 4.
		depts.saveNode(c.getId(), load(b));
		assertEquals(Arrays.asList("a:0", "c:1"), names(depts.findChildrensByPid(root.getId())));
		assertEquals(Arrays.asList("B:0"), names(depts.findChildrensByPid(c.getId())));
		Dept moved = load(b21);
		assertEquals(4, moved.getDepth());
		assertEquals(ids(root, c, b, b2), moved.getParentids());
		assertEquals("root,c,B,b2,", moved.getNames());
	}

	@Test
	void findsChildrenByPidAndByDepth() {
		assertEquals(Arrays.asList("a:0", "b:1", "c:2"), names(depts.findChildrensByPid(root.getId())));
		// A null pid returns the top-level nodes, and depth 2 returns root's grandchildren.
		assertEquals(Arrays.asList("root:0"), names(depts.findChildrensByPid(null)));
		assertEquals(Arrays.asList("b1:0", "b2:1"), names(depts.findChildrenByDepth(2)));
	}

	@Test
	void readsParentIdsChildrenIdsAndIndex() {
		List<String> expected = Arrays.asList(root.getId().toString(), b.getId().toString(), b2.getId().toString());
		// Ancestor ids come back as strings from the top down, whether the node or only its id is
		// passed.
		assertEquals(expected, depts.getParentIds(load(b21)));
		assertEquals(expected, depts.getParentIds((Object) b21.getId()));
		assertEquals(b2.getId(), depts.getParentIdById(b21.getId()));
		assertNull(depts.getParentIdById(root.getId()));
		// All descendants of b are listed, not only its direct children, joined without a trailing
		// comma; an unknown id gives index -1.
		assertEquals(b1.getId() + "," + b2.getId() + "," + b21.getId(), depts.getDefaultDAO().getChildrenIdsByPid(b.getId()));
		assertEquals("", depts.getDefaultDAO().getChildrenIds(load(c)));
		assertEquals(2, depts.getDefaultDAO().getIndex(c.getId()));
		assertEquals(-1, depts.getDefaultDAO().getIndex(-1L));
	}

	@Test
	void sortsWithinAParent() {
		// Moving c to position 0 under its own parent shifts a and b right, and the new order is
		// stored.
		assertEquals(Arrays.asList("c:0", "a:1", "b:2"), names(depts.sort(root.getId(), c.getId(), 0)));
		assertEquals(Arrays.asList("c:0", "a:1", "b:2"), names(depts.findChildrensByPid(root.getId())));
	}

	@Test
	void sortsAcrossParentsAndRefusesCycles() {
		// b2 moves under a with its child b21; a had no children, so position 9 still lands at
		// index 0, a stops being a leaf and b keeps only b1.
		assertEquals(Arrays.asList("b2:0"), names(depts.sort(a.getId(), b2.getId(), 9)));
		Dept moved = load(b21);
		assertEquals(ids(root, a, b2), moved.getParentids());
		assertEquals("root,a,b2,", moved.getNames());
		assertEquals(3, moved.getDepth());
		assertEquals(Arrays.asList("b2:0"), names(depts.findChildrensByPid(a.getId())));
		assertFalse(load(a).isLeaf());
		assertEquals(Arrays.asList("b1:0"), names(depts.findChildrensByPid(b.getId())));
		// Putting a node under its own descendant or itself, or passing an unknown id, throws
		// BaseException.
		assertThrows(BaseException.class, () -> depts.sort(b21.getId(), a.getId(), 0));
		assertThrows(BaseException.class, () -> depts.sort(a.getId(), a.getId(), 0));
		assertThrows(BaseException.class, () -> depts.sort(root.getId(), -1L, 0));
	}

	@Test
	void countsJoinedRowsOncePerNode() {
		ListPropertyFilter filter = new ListPropertyFilter().addJoin(Dept.class, "children", "ch", JoinType.INNER)
				.addFilter("ch.name", "b", MatchType.LIKER).setOrderBy("name");
		assertEquals(Arrays.asList("b:1", "b2:1", "root:0"), names(depts.findByFilters(filter)));
		// Children matching b% are b under root, b1 and b2 under b, and b21 under b2: four joined
		// rows but only three parent nodes, so every count must be 3.
		String join = "JOIN e.children ch WHERE ch.name LIKE ";
		QueryResult<Dept> scroll = depts.getDefaultDAO().getScrollData(0, 10, join + ":n", Collections.<String, Object>singletonMap("n", "b%"));
		assertEquals(3, scroll.getResultlist().size());
		assertEquals(3, scroll.getTotalrecord());
		String distinct = "SELECT DISTINCT e FROM Department e " + join;
		assertEquals(3, depts.getDefaultDAO().getPageData(1, 10, distinct + ":n", Collections.<String, Object>singletonMap("n", "b%")).getTotalCount());
		// The same pattern is bound once by the named parameter n and once by the positional ?1.
		assertEquals(3, depts.getDefaultDAO().getPageData(1, 10, distinct + "?1", new Object[] { "b%" }).getTotalCount());
	}

	@Test
	void copiesANodeWithOrWithoutTheFourFields() {
		// The default copy puts b2's copy under c with recomputed fields: parentids root,c, depth
		// 2 and a leaf flag, and c stops being a leaf.
		Dept copy = new Dept();
		assertTrue(depts.getDefaultDAO().copyNode(b2.getId(), c.getId(), copy));
		copy = load(copy);
		assertEquals("b2", copy.getName());
		assertEquals(ids(root, c), copy.getParentids());
		assertEquals(2, copy.getDepth());
		assertTrue(copy.isLeaf());
		assertFalse(load(c).isLeaf());

		Dept raw = new Dept();
		// With false the four tree fields are kept as they were, so the copy under a still carries
		// b2's parentids and non-leaf flag; a missing source id returns false.
		assertTrue(depts.getDefaultDAO().copyNode(b2.getId(), a.getId(), raw, false));
		raw = load(raw);
		assertEquals(ids(root, b), raw.getParentids());
		assertFalse(raw.isLeaf());
		assertEquals(a.getId(), depts.getParentIdById(raw.getId()));
		assertFalse(depts.getDefaultDAO().copyNode(-1L, a.getId(), new Dept()));
	}
}
