/*
 * Spring service for Dept over DeptDao; its body is empty, so its tree operations come from
 * GeneralTreeServiceImpl.
 */
package com.tordador.example;

import com.tordador.core.service.impl.GeneralTreeServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class DeptService extends GeneralTreeServiceImpl<Dept, DeptDao> {
}
