/*
 * Spring repository giving Person, keyed by Long, the shared entity DAO.
 */
package com.tordador.example;

import com.tordador.core.dao.impl.EntityDaoSupport;

import org.springframework.stereotype.Repository;

@Repository
public class PersonDao extends EntityDaoSupport<Person, Long> {
}
