/*
 * Spring repository for the Dept tree with Long ids; its body is empty, so its methods come from
 * TreeEntityDaoSupport.
 */
package com.tordador.example;

import com.tordador.core.dao.impl.TreeEntityDaoSupport;

import org.springframework.stereotype.Repository;

@Repository
public class DeptDao extends TreeEntityDaoSupport<Dept, Long> {
}
