/*
 * Runs the library end to end from a main method. It builds the Spring context, saves three
 * persons through PersonService, and then queries, pages and logically deletes them. It then
 * builds a small department tree through DeptService, moves one node and prints the tree. All
 * output goes to standard out, and the try-with-resources block closes the context at the end.
 */
package com.tordador.example;

import com.tordador.core.commons.ServicesFactory;
import com.tordador.core.query.ListPropertyFilter;
import com.tordador.core.query.Page;
import com.tordador.core.query.PropertyFilter.MatchType;

import java.util.Arrays;
import java.util.List;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The example application: it starts the library on Spring and an in-process H2 database, and
 * runs the DAO and tree jobs through its services.
 */
public class ExampleApp {

	public static void main(String[] args) {
		// ServicesFactory first, so that it holds the context when the services are built
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(ServicesFactory.class, ExampleConfig.class)) {
			PersonService persons = context.getBean(PersonService.class);
			Person zhang = new Person("Zhang San", 30, "1");
			zhang.setAddUserJgdm("100");
			persons.saves(Arrays.asList(zhang, new Person("Li Si", 25, "2"), new Person("Wang Wu", 41, "1")));
			Person li = persons.findUniqueByProperty("name", "Li Si");
			System.out.println("found: " + li.getName() + ", id " + li.getId());
			print("older than 28", persons.findByFilters(new ListPropertyFilter().addFilter("GT_age", "28")));

			Page<Person> page = new Page<Person>(2);
			page.setOrderBy("age");
			page = persons.findPagesByFilters(page, new ListPropertyFilter());
			System.out.println("page 1 of " + page.getTotalPages() + " (" + page.getTotalCount() + " persons):");
			for (Person person : page.getResult()) {
				// The xbmc and AddUserJgdmmc values printed here are the dictionary names the DAO
				// fills in; a person without a matching code prints null.
				System.out.println("  " + person.getName() + ", " + person.getAge() + ", " + person.getXbmc() + ", " + person.getAddUserJgdmmc());
			}

			// The row stays in the table with its delete status set, and the findByFilters call
			// below leaves it out.
			persons.deleteById(li.getId());
			System.out.println("rows after Li Si is logically deleted: " + persons.getCount());
			print("persons named like 'an' left", persons.findByFilters(new ListPropertyFilter().addFilter("name", "an", MatchType.LIKE)));

			DeptService depts = context.getBean(DeptService.class);
			// saveNode without a parent id makes a root. With one, it attaches the new node under
			// that parent: head holds sales and research, and sales holds north.
			Dept head = depts.saveNode(new Dept("Head office"));
			Dept sales = depts.saveNode(head.getId(), new Dept("Sales"));
			Dept north = depts.saveNode(sales.getId(), new Dept("North"));
			depts.saveNode(head.getId(), new Dept("Research"));
			// The call passes head's id, north's id and 0; the line printed next describes it as
			// moving north under head.
			depts.sort(head.getId(), north.getId(), 0);
			System.out.println("tree after moving North under Head office:");
			printTree(depts, head, "  ");
		}
	}

	static void print(String title, List<Person> list) {
		StringBuilder names = new StringBuilder(title).append(':');
		for (Person person : list) {
			names.append(' ').append(person.getName());
		}
		System.out.println(names);
	}

	/**
	 * Prints a node's index, name, depth and parent names. It then recurses into the children the
	 * service reads back, indenting two more spaces per level, so the tree comes out depth-first.
	 */
	static void printTree(DeptService depts, Dept node, String indent) {
		System.out.println(indent + node.getIndex() + ". " + node.getName() + " (depth " + node.getDepth() + ", parents " + node.getNames() + ")");
		for (Dept child : depts.findChildrensByPid(node.getId())) {
			printTree(depts, child, indent + "  ");
		}
	}
}
