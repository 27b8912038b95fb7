#!/usr/bin/env bash
# Writes values/public.xml and values/ids.xml into OUT so that aapt gives every resource that
# RES defines the number R.java holds for it (R.java stays the app's R class).
# Usage: pin-resources.sh R.java RES OUT
set -euo pipefail
rjava=$1 res=$2 out=$3
mkdir -p "$out/values"
defined=$(mktemp)
# File resources: "type name name"
find "$res" -mindepth 2 -maxdepth 2 -type f ! -path '*/values*' | while read -r f; do
	dir=$(basename "$(dirname "$f")"); name=$(basename "$f"); name=${name%%.*}
	echo "${dir%%-*} $name $name"
done > "$defined"
# Value resources: "type normalised-name real-name"
cat "$res"/values*/*.xml 2>/dev/null | grep -o '<\(string\|color\|dimen\|string-array\|integer-array\|array\|style\|attr\|bool\|integer\|item type="[a-z]*"\) name="[^"]*"' \
	| sed -e 's/<item type="\([a-z]*\)"/\1/' -e 's/^<//' -e 's/string-array\|integer-array/array/' -e 's/ name="\(.*\)"/ \1/' \
	| awk '{n=$2; gsub(/\./, "_", n); print $1, n, $2}' >> "$defined"
awk -v out="$out/values" '
	FNR == NR { real[$1 " " $2] = $3; next }
	/public static final class/ { type = $5; next }
	type != "styleable" && /public static final int [A-Za-z_0-9]+ *= *[0-9]+;/ {
		line = $0; sub(/.*int /, "", line); split(line, kv, /[ =;]+/)
		name = kv[1]; id = sprintf("0x%08x", kv[2])
		if (type == "id") { print "  <item type=\"id\" name=\"" name "\"/>" > (out "/ids.xml.tmp") }
		else if (!((type " " name) in real)) next
		else name = real[type " " name]
		print "  <public type=\"" type "\" name=\"" name "\" id=\"" id "\"/>" > (out "/public.xml.tmp")
	}' "$defined" "$rjava"
rm -f "$defined"
for f in public ids; do
	{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; cat "$out/values/$f.xml.tmp"; echo '</resources>'; } > "$out/values/$f.xml"
	rm -f "$out/values/$f.xml.tmp"
done
