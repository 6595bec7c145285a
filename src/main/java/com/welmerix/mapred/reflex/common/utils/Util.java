/*
 * Helpers for netflow records: printNetflow renders a NetflowRecordIdl as one readable line for
 * logging, and getRouterInterfaceId packs a router id and an interface id into one long key.
 */
package com.welmerix.mapred.reflex.common.utils;

import collector.adapters.NetflowRecordIdl;

import com.googlecode.ipv6.IPv6Address;
import com.welmerix.mapred.common.trie.IpToInt;

public class Util {

	/**
	 * Returns the builder rather than a String, so callers can append more; the text ends with a
	 * newline.
	 */
	public static StringBuilder printNetflow(NetflowRecordIdl in) {
		StringBuilder netflow = new StringBuilder();
		netflow.append("NetflowRecordIdl(first:");
		netflow.append(in.getFirst()).append(", last:").append(in.getLast())
				.append(", dir:");
		netflow.append(in.getDir()).append(", tcp_flags:")
				.append(in.getTcp_flags());
		netflow.append(", prot:").append(in.getProt()).append(", tos:")
				.append(in.getTos());
		netflow.append(", input:").append(in.getInput()).append(", output:")
				.append(in.getOutput());
		netflow.append(", srcport:").append((in.getSrcport() & 0xff))
				.append(", dstport:");
		netflow.append((in.getDstport() & 0xff)).append(", srcas:")
				.append(in.getSrcas()).append(", dstas:");
		netflow
				.append(in.getDstas())
				.append(", srcaddr:")
				.append(
						IpToInt.convertBack(IpToInt.htonl(in.getSrcaddr())));
		netflow.append(", dstaddr:")
				.append(
						IpToInt.convertBack(IpToInt.htonl(in.getDstaddr())))
				.append(", dPkts:");
		netflow.append(in.getDPkts()).append(", dOctets:")
				.append(in.getDOctets()).append(", nexthop:");
		netflow.append(in.getNexthop()).append(", mpls_top_label_ip_addr:")
				.append(in.getMpls_top_label_ip_addr());
		netflow.append(", mpls_label_1:").append((in.getMpls_label_1() >> 4))
				.append(", mpls_label_2:");
		netflow.append((in.getMpls_label_2() >> 4)).append(", sampling_rate:")
				.append(in.getSampling_rate());
		netflow.append(", mpls_top_label_type:")
				.append(in.getMpls_top_label_type()).append(", exporter_id:");
		netflow.append(in.getExporter_id()).append(", recordState:").append(
				in.getRecordState());
		netflow.append(", router:").append(in.getRouter()).append(
				", templateId:").append(in.getTemplateId());
		// IPv6 addresses are appended only when both source and destination are set; a record with
		// just one of them prints no IPv6 fields.
		if (in.isSetDstIpv6Address() && in.isSetSrcIpv6Address()) {
			netflow.append(", srcaddrv6: ").append(
					IPv6Address.fromByteArray(in.getSrcIpv6Address()));
			netflow.append(", dstaddrv6: ").append(
					IPv6Address.fromByteArray(in.getDstIpv6Address()));
		}
		netflow.append("\n");
		return netflow;
	}
	
	/**
	 * The router id goes in the upper 32 bits and the interface id in the lower 32, since << binds
	 * tighter than |; for router 5 and interface 7, the result is 5*2^32+7 = 21474836487. The two
	 * parts stay separable only when interfaceId lies in 0..4294967295, because larger or negative
	 * values set upper bits that overlap the router id.
	 */
	public static long getRouterInterfaceId(long routerId, long interfaceId){
		return (routerId << 32 | interfaceId) ;
	}
}
