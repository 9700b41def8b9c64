/*
 * Spring service putting PersonDao behind the generic service for Person entities.
 */
package com.tordador.example;

import com.tordador.core.service.impl.GeneralServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class PersonService extends GeneralServiceImpl<Person, PersonDao> {
}
